// Stand-in for the Unity Ads SDK: the static entry point.
// A placement loads when first asked about, plays for one second and reports to the one listener on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        SHOW_ERROR,
        INTERNAL_ERROR
    }

    private static boolean initialized;
    private static IUnityAdsListener listener;
    private static final Set<String> ready = new HashSet<>();
    private static final Set<String> loading = new HashSet<>();

    private UnityAds() {
    }

    /**
     * The activity is ignored here, unlike Unity Ads, which uses it to start.
     */
    public static void initialize(Activity activity, String gameId, final IUnityAdsListener unityAdsListener) {
        if (isEmpty(gameId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    unityAdsListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Empty game id");
                }
            });
        } else {
            initialized = true;
            listener = unityAdsListener;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(final String placementId) {
        if (initialized && !ready.contains(placementId) && !loading.contains(placementId)) {
            loading.add(placementId);
            post(new Runnable() {
                @Override
                public void run() {
                    loading.remove(placementId);
                    if (isEmpty(placementId)) {
                        listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Empty placement id");
                    } else {
                        ready.add(placementId);
                        listener.onUnityAdsReady(placementId);
                    }
                }
            });
        }
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (ready.remove(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsStart(placementId);
                }
            });
            // A fixed one-second delay and always COMPLETED, with no ad shown, unlike Unity Ads,
            // which plays the ad in its own activity and can report SKIPPED.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }, 1000);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement is not ready: " + placementId);
                    }
                }
            });
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
