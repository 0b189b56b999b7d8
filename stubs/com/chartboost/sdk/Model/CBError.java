// Stand-in for the Chartboost SDK: CBError.
// Holds the impression error values handed to didFailToLoadRewardedVideo.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        INTERNAL,
        NO_AD_FOUND,
        INVALID_LOCATION,
        NETWORK_FAILURE
    }
}
