// Stand-in for the Facebook Audience Network SDK: AdSettings.
// Keeps the test devices and the integration error mode that were set.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<String>();
    private static IntegrationErrorMode integrationErrorMode;

    private AdSettings() {
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE,
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    public static Set<String> getTestDevices() {
        return testDevices;
    }

    public static IntegrationErrorMode getIntegrationErrorMode() {
        return integrationErrorMode;
    }
}
