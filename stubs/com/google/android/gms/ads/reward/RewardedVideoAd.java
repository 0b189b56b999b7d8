// Stand-in for the Google Mobile Ads SDK (AdMob): RewardedVideoAd.
// Loads for a non-empty ad unit id and plays a loaded ad at once, posting the callbacks to the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads for any non-empty ad unit id without a network request. show displays nothing; it fires
 * opened, started, completed, a reward of type "reward" and amount 1, and closed in one
 * main-looper task, whereas the real SDK follows the user. resume and pause only record their
 * names.
 */
public class RewardedVideoAd {
    /** "resume", "pause" and "destroy", in the order they were called. */
    public final List<String> lifecycleCalls = new ArrayList<String>();

    private RewardedVideoAdListener listener;
    private AdRequest lastRequest;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        lastRequest = request;
        loaded = !TextUtils.isEmpty(adUnitId);
        if (!loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem() {
                        @Override
                        public String getType() {
                            return "reward";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void resume(Context context) {
        lifecycleCalls.add("resume");
    }

    public void pause(Context context) {
        lifecycleCalls.add("pause");
    }

    public void destroy(Context context) {
        lifecycleCalls.add("destroy");
        loaded = false;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
