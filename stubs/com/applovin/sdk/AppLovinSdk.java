// Stand-in for the AppLovin SDK: the SDK entry point.
// initializeSdk marks the SDK initialized (for the rest of the process); getInstance hands out one shared instance.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static boolean initialized;
    private static AppLovinSdk instance;

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        initialized = true;
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
