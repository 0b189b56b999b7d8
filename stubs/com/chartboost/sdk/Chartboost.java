// Stand-in for the Chartboost SDK: Chartboost.
// Starts with a non-empty app id and signature, caches and plays rewarded videos by location, posting the delegate callbacks to the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fetches nothing: caching any non-empty location succeeds, and the lifecycle calls are only
 * recorded in lifecycleCalls. Showing a cached location displays nothing; it fires display, click,
 * completion with REWARD_AMOUNT, close and dismiss in one main-looper task, unlike the real SDK,
 * where these follow the user's actions.
 */
public class Chartboost {
    /** "onCreate", "onStart", "onResume", "onPause", "onStop" and "onDestroy", in the order they were called. */
    public static final List<String> lifecycleCalls = new ArrayList<String>();

    /** The reward amount handed to didCompleteRewardedVideo. */
    public static final int REWARD_AMOUNT = 10;

    private static final Set<String> cachedLocations = new HashSet<String>();
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didInitialize();
                }
            }
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheRewardedVideo(final String location) {
        if (TextUtils.isEmpty(location)) {
            postFailure(location, CBError.CBImpressionError.INVALID_LOCATION);
            return;
        }
        cachedLocations.add(location);
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedLocations.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (!cachedLocations.remove(location)) {
            postFailure(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null && delegate.shouldDisplayRewardedVideo(location)) {
                    play(location);
                }
            }
        });
    }

    public static void onCreate(Activity activity) {
        lifecycleCalls.add("onCreate");
    }

    public static void onStart(Activity activity) {
        lifecycleCalls.add("onStart");
    }

    public static void onResume(Activity activity) {
        lifecycleCalls.add("onResume");
    }

    public static void onPause(Activity activity) {
        lifecycleCalls.add("onPause");
    }

    public static void onStop(Activity activity) {
        lifecycleCalls.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        lifecycleCalls.add("onDestroy");
    }

    private static void play(String location) {
        delegate.didDisplayRewardedVideo(location);
        delegate.didClickRewardedVideo(location);
        delegate.didCompleteRewardedVideo(location, REWARD_AMOUNT);
        delegate.didCloseRewardedVideo(location);
        delegate.didDismissRewardedVideo(location);
    }

    private static void postFailure(final String location, final CBError.CBImpressionError error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didFailToLoadRewardedVideo(location, error);
                }
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
