// Stand-in for the Facebook Audience Network SDK: RewardedVideoAd.
// Loads for a non-empty placement id and plays a loaded ad at once, posting the callbacks to the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads for any non-empty placement id without a network request. show displays nothing; it fires
 * impression, click, completion and close in one main-looper task, whereas the real SDK reports
 * them as the user watches and acts.
 */
public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            postError(new AdError(AdError.INVALID_PLACEMENT_ERROR_CODE, "Empty placement id"));
            return;
        }
        loaded = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded) {
            postError(new AdError(AdError.AD_NOT_LOADED_ERROR_CODE, "No ad loaded"));
            return false;
        }
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(RewardedVideoAd.this);
                    listener.onAdClicked(RewardedVideoAd.this);
                    listener.onRewardedVideoCompleted();
                    listener.onRewardedVideoClosed();
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
        invalidated = true;
    }

    private void postError(final AdError error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(RewardedVideoAd.this, error);
                }
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
