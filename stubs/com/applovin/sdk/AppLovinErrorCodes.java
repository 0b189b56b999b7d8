// Stand-in for the AppLovin SDK: error codes.
// NO_FILL is given to failedToReceiveAd when a preload fails.
package com.applovin.sdk;

public class AppLovinErrorCodes {

    public static final int NO_FILL = 204;
}
