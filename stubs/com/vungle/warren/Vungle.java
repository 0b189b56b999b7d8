// Stand-in for the Vungle SDK: the static entry point.
// Init, load and play always succeed for non-empty ids and report through the callbacks on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Vungle {

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    private Vungle() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The context is ignored and onAutoCacheAdAvailable never fires here, unlike Vungle, which
     * needs the context and can report auto-cached ads.
     */
    public static void init(final Collection<String> placementIds, final String appId, Context context, final InitCallback callback) {
        boolean valid = !isEmpty(appId) && placementIds != null;
        if (valid) {
            for (String id : placementIds) {
                if (isEmpty(id)) {
                    valid = false;
                }
            }
        }
        final boolean ok = valid;
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    initialized = true;
                    callback.onSuccess();
                } else {
                    callback.onError(new IllegalArgumentException("Empty app id or placement id"));
                }
            }
        });
    }

    public static void loadAd(final String id, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    callback.onError(id, new IllegalStateException("Vungle is not initialized"));
                } else if (isEmpty(id)) {
                    callback.onError(id, new IllegalArgumentException("Empty placement id"));
                } else {
                    loaded.add(id);
                    callback.onAdLoad(id);
                }
            }
        });
    }

    public static boolean canPlayAd(String id) {
        return loaded.contains(id);
    }

    public static void playAd(final String id, AdConfig config, final PlayAdCallback callback) {
        if (loaded.remove(id)) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Start and end fire together, with completed and isCTAClicked always true and
                    // no ad played; in Vungle they follow what the user does.
                    callback.onAdStart(id);
                    callback.onAdEnd(id, true, true);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(id, new IllegalStateException("Ad is not loaded: " + id));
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
