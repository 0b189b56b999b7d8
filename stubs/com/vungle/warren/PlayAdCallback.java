// Stand-in for the Vungle SDK: the callback of Vungle.playAd.
// It reports the start and end of an ad, or a failed play.
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
