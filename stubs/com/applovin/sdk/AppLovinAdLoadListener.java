// Stand-in for the AppLovin SDK: the load listener.
// Told of a received ad or of a failed load with its error code.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
