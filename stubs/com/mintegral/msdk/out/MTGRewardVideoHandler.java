// Stand-in for the Mintegral SDK: one rewarded video ad unit.
// load succeeds for a non-empty unit id; show plays the video at once; the listener hears of both on the main looper.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Load succeeds for any non-empty unit id. show displays nothing; it fires show, a click and a
 * completed close with one Virtual Item at once, whereas the real SDK follows the user.
 */
public class MTGRewardVideoHandler {

    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener rewardVideoListener) {
        listener = rewardVideoListener;
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onVideoLoadFail("Empty unit id");
                } else {
                    ready = true;
                    listener.onLoadSuccess(unitId);
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        if (ready) {
            ready = false;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                    listener.onVideoAdClicked(unitId);
                    listener.onAdClose(true, "Virtual Item", 1f);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onShowFail("Video is not ready: " + unitId);
                }
            });
        }
    }

    private void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
