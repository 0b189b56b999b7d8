package link.enjoy.admediation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mediationserver.MediationServer;

/**
 * Test helpers: waiting on the main looper, a listener that records what it gets, and the
 * replacement server with the library pointed at it.
 */
class Harness {

    /**
     * Runs the main looper, 100 ms of its clock a round, until the condition holds.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static MediationServer startServer(File data) {
        MediationServer server = new MediationServer(data, 0);
        server.start();
        EnjoyMediation.setServerAddress(server.getAddress());
        return server;
    }

    /**
     * The data of each event of that name that the server recorded.
     */
    static List<JsonObject> events(MediationServer server, String name) {
        List<JsonObject> events = new ArrayList<>();
        for (Map<String, String> record : server.records()) {
            if (name.equals(record.get("name"))) {
                events.add(JsonParser.parseString(record.get("data")).getAsJsonObject());
            }
        }
        return events;
    }

    static void initAndWait(android.app.Activity activity, String appKey, Recorder listener) throws Exception {
        EnjoyMediation.init(activity, appKey, listener);
        final EnjoyMediation mediation = EnjoyMediation.getInstance();
        waitFor("the ad config", new Callable<Boolean>() {
            public Boolean call() {
                return mediation.getRewardVideoAdManager() != null;
            }
        });
    }

    static void waitReady(final RewardVideoAd ad) throws Exception {
        waitFor("a ready ad", new Callable<Boolean>() {
            public Boolean call() {
                return ad.isReady();
            }
        });
    }

    static void showAndClose(RewardVideoAd ad, String placement, Recorder listener, String tag) throws Exception {
        showAndClose(ad, placement, listener, tag, null);
    }

    /**
     * Shows the placement's ad, runs the main looper once and then whilePlaying (if any), and
     * waits for the ad's close and the refetched config that follows.
     */
    static void showAndClose(RewardVideoAd ad, final String placement, final Recorder listener, String tag, Runnable whilePlaying) throws Exception {
        final AdInfoBean before = AdConfigManager.getInstance().getAdInfoMap().get(placement);
        final int closed = Collections.frequency(listener.events, "closed");
        ad.show(tag);
        if (whilePlaying != null) {
            shadowOf(Looper.getMainLooper()).idle();
            whilePlaying.run();
        }
        waitFor("the close and the refetched config", new Callable<Boolean>() {
            public Boolean call() {
                return Collections.frequency(listener.events, "closed") > closed
                        && AdConfigManager.getInstance().getAdInfoMap().get(placement) != before;
            }
        });
    }

    static List<AdPlatform> platforms(String placement) {
        List<AdPlatform> platforms = new ArrayList<>();
        for (AdNetworkGroup group : AdConfigManager.getInstance().getAdInfoMap().get(placement).getNetworkGroups()) {
            platforms.add(group.platform);
        }
        return platforms;
    }

    /**
     * Records each callback by name ("loaded", "error", "show", "clicked", "started", "closed",
     * "completed", "rewarded"), with the errors and rewards.
     */
    static class Recorder implements RewardVideoAdListener {
        final List<String> events = new ArrayList<>();
        final List<AdError> errors = new ArrayList<>();
        final List<Reward> rewards = new ArrayList<>();

        public void onAdLoaded(String placementId) {
            events.add("loaded");
        }

        public void onAdError(String placementId, AdError error) {
            events.add("error");
            errors.add(error);
        }

        public void onAdShow(String placementId) {
            events.add("show");
        }

        public void onAdClicked(String placementId) {
            events.add("clicked");
        }

        public void onAdStarted(String placementId) {
            events.add("started");
        }

        public void onAdClosed(String placementId) {
            events.add("closed");
        }

        public void onAdCompleted(String placementId) {
            events.add("completed");
        }

        public void onRewarded(Reward reward) {
            events.add("rewarded");
            rewards.add(reward);
        }
    }
}
