// Stand-in for the InMobi SDK: an interstitial (rewarded video) of one placement.
// load succeeds for a placement id > 0, else fails with REQUEST_INVALID; show plays the ad at once.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Load succeeds for any placement id above zero. show displays nothing; it fires displayed, a
 * click, a one-coin reward and dismissed at once, unlike the real SDK, which follows the user.
 */
public class InMobiInterstitial {

    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId > 0) {
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(
                            InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "Invalid placement id: " + placementId));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayed(InMobiInterstitial.this);
                listener.onAdClicked(InMobiInterstitial.this, new HashMap<Object, Object>());
                Map<Object, Object> reward = new HashMap<>();
                reward.put("coins", 1);
                listener.onRewardsUnlocked(InMobiInterstitial.this, reward);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
