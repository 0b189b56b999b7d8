// Stand-in for the AppLovin SDK: the click listener.
// Told when the ad is clicked.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
