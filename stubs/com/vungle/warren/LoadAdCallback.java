// Stand-in for the Vungle SDK: the callback of Vungle.loadAd.
// It reports a loaded ad or a failed load.
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
