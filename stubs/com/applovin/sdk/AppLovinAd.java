// Stand-in for the AppLovin SDK: an ad.
// Only passed to the listeners; it has no members.
package com.applovin.sdk;

public interface AppLovinAd {
}
