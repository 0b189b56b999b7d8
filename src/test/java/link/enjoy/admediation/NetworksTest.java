/*
 * Builds apps.json in setUp from the app helper, with one app for each network plus combined apps,
 * and starts a MediationServer on it. Each test then drives the adapters through init, load, show
 * and close with a Recorder listener. Results are checked through the listener's events and the
 * server's reports, and for lifecycle and test mode through the calls and settings recorded on the
 * SDK classes. Methods run in name order, fixed by their letter prefixes. tearDown turns test mode
 * off because it is set through a static call and would otherwise carry into later tests.
 */
package link.enjoy.admediation;

import static link.enjoy.admediation.Harness.events;
import static link.enjoy.admediation.Harness.initAndWait;
import static link.enjoy.admediation.Harness.showAndClose;
import static link.enjoy.admediation.Harness.waitFor;
import static link.enjoy.admediation.Harness.waitReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.JsonObject;
import com.inmobi.sdk.InMobiSdk;
import com.unity3d.ads.adunit.AdUnitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Callable;

import link.enjoy.admediation.Harness.Recorder;
import mediationserver.MediationServer;

/**
 * Each network's adapter through its SDK's stand-in, the lifecycle calls and test
 * mode. The data: an app "app-NETWORK" for each network alone, "broken" with every network and
 * empty ids, "lifecycle" with admob and chartboost, "testmode" with admob, facebook and inmobi;
 * each with the one placement "video"; and "mixed", whose "video" has admob and vungle and whose
 * "lives" has facebook and applovin. Unity Ads keeps its first listener for the whole run, so
 * the error test, whose start of Unity fails, runs first (names in ascending order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworksTest {
    /**
     * Every generated app uses this one placement name.
     */
    private static final String PLACEMENT = "video";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MediationServer server;
    private Activity activity;

    /**
     * Builds one app with a single placement: reward "gems" times 3, adMark "mark", and one
     * configDataMap entry per network. For admob the ids are "unit-admob", "app-admob" and
     * "key-admob", while inmobi gets the unit id "1500". With emptyIds every id is "", which is
     * how the broken app makes each adapter fail.
     */
    private static JsonObject app(boolean emptyIds, AdPlatform... networks) {
        JsonObject configs = new JsonObject();
        for (AdPlatform network : networks) {
            JsonObject config = new JsonObject();
            config.addProperty("adUnitId", emptyIds ? "" : network == AdPlatform.inmobi ? "1500" : "unit-" + network);
            config.addProperty("adAppId", emptyIds ? "" : "app-" + network);
            config.addProperty("adAppKey", emptyIds ? "" : "key-" + network);
            JsonObject entry = new JsonObject();
            // The size is read before the add, so orderIds follow argument order: the first
            // network gets 1 and the second gets 2.
            entry.addProperty("orderId", configs.size() + 1);
            entry.add("config", config);
            configs.add(network.name(), entry);
        }
        JsonObject placement = new JsonObject();
        placement.addProperty("rewardId", "gems");
        placement.addProperty("rewardNum", 3);
        placement.addProperty("adMark", "mark");
        placement.add("configDataMap", configs);
        JsonObject app = new JsonObject();
        app.add(PLACEMENT, placement);
        return app;
    }

    @Before
    public void setUp() throws Exception {
        JsonObject apps = new JsonObject();
        // One app per AdPlatform value, named for example "app-admob", so each network can be
        // tested on its own.
        for (AdPlatform network : AdPlatform.values()) {
            apps.add("app-" + network, app(false, network));
        }
        apps.add("broken", app(true, AdPlatform.values()));
        apps.add("lifecycle", app(false, AdPlatform.admob, AdPlatform.chartboost));
        apps.add("testmode", app(false, AdPlatform.admob, AdPlatform.facebook, AdPlatform.inmobi));
        JsonObject mixed = app(false, AdPlatform.admob, AdPlatform.vungle);
        // "lives" reuses the placement that app builds for facebook and applovin. Its rewardId is
        // then changed to "hearts" so the two placements' rewards can be told apart.
        mixed.add("lives", app(false, AdPlatform.facebook, AdPlatform.applovin).get(PLACEMENT));
        mixed.getAsJsonObject("lives").addProperty("rewardId", "hearts");
        apps.add("mixed", mixed);
        File data = folder.newFile("apps.json");
        // Unlike MediationTest, the data is generated fresh for every test instead of copied from
        // a file.
        Files.write(data.toPath(), apps.toString().getBytes(StandardCharsets.UTF_8));
        server = Harness.startServer(data);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        EnjoyMediation.setTestMode(false);
    }

    @Test
    public void a_emptyAdUnitIdsEndInEachNetworksError() throws Exception {
        final Recorder listener = new Recorder();
        initAndWait(activity, "broken", listener);
        final RewardVideoAd ad = new RewardVideoAd(PLACEMENT);
        // The callback asserts not-ready on every poll, so a ready ad fails the test at once. The
        // wait ends when the errors cover every AdPlatform value; repeated errors from one network
        // count once in the EnumSet.
        waitFor("an error from every network", new Callable<Boolean>() {
            public Boolean call() {
                assertFalse(ad.isReady());
                Set<AdPlatform> failed = EnumSet.noneOf(AdPlatform.class);
                for (AdError error : listener.errors) {
                    failed.add(error.getPlatform());
                }
                return failed.size() == AdPlatform.values().length;
            }
        });
    }

    @Test
    public void b_eachNetworkLoadsShowsRewardsAndCloses() throws Exception {
        // AdMob and Unity infer a click: their ad activity stops while another app's is on top
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_TASKS);
        // The app is granted GET_TASKS, and the shadow ActivityManager reports a task whose top
        // activity belongs to another package.
        ActivityManager.RunningTaskInfo browser = new ActivityManager.RunningTaskInfo();
        browser.topActivity = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(browser));
        for (AdPlatform network : AdPlatform.values()) {
            final Recorder listener = new Recorder();
            initAndWait(activity, "app-" + network, listener);
            RewardVideoAd ad = new RewardVideoAd(PLACEMENT);
            // For Chartboost, isReady is asserted as soon as the loaded event appears, before
            // waitReady is called.
            if (network == AdPlatform.chartboost) {
                // its start caches the placement's own unit: ready once loaded, without asking
                waitFor("the unit cached at start", new Callable<Boolean>() {
                    public Boolean call() {
                        return listener.events.contains("loaded");
                    }
                });
                assertTrue(ad.isReady());
            }
            waitReady(ad);
            // Only AdMob and Unity have an ad activity whose stop is simulated; the other networks
            // pass null.
            final Class<? extends Activity> adActivity = network == AdPlatform.admob ? AdActivity.class
                    : network == AdPlatform.unity ? AdUnitActivity.class : null;
            Runnable stopAdActivity = adActivity == null ? null : new Runnable() {
                public void run() {
                    // Building the activity and then pausing and stopping it produces the stop
                    // that those adapters watch for.
                    Robolectric.buildActivity(adActivity).setup().pause().stop();
                }
            };
            showAndClose(ad, PLACEMENT, listener, "tag-" + network, stopAdActivity);
            // Mintegral's listener has no start callback
            for (String event : new String[] {"loaded", "show", "clicked", "started", "completed", "rewarded", "closed"}) {
                // The expected value is true for every pair except mintegral with "started", which
                // must be absent.
                assertEquals(network + " " + event, !(network == AdPlatform.mintegral && event.equals("started")), listener.events.contains(event));
            }
            // Each network gets a new Recorder, so the first reward belongs to the network under
            // test.
            assertEquals("gems", listener.rewards.get(0).getRewardId());
            // Server events pile up across networks within this test, so the last reward event is
            // the newest one.
            JsonObject reported = events(server, "reward").get(events(server, "reward").size() - 1);
            assertEquals(network.name(), reported.get("adNetwork").getAsString());
            if (network == AdPlatform.unity) {
                // the app's activity that showed the ad back on top: a close, no click
                browser.topActivity = new ComponentName(activity, Activity.class);
                // Cleared so that the assertion below sees only the second show.
                listener.events.clear();
                waitReady(ad);
                showAndClose(ad, PLACEMENT, listener, "tag-again", stopAdActivity);
                assertFalse(listener.events.contains("clicked"));
            }
        }
    }

    @Test
    public void c_lifecycleCallsReachEveryAdapter() throws Exception {
        // No init wait is used here; waitReady covers the load.
        EnjoyMediation.init(activity, "lifecycle", new Recorder());
        final EnjoyMediation mediation = EnjoyMediation.getInstance();
        waitReady(new RewardVideoAd(PLACEMENT));
        RewardedVideoAd admob = MobileAds.getRewardedVideoAdInstance(activity);
        // Calls made during init are cleared, so only the five calls below are compared.
        admob.lifecycleCalls.clear();
        Chartboost.lifecycleCalls.clear();
        mediation.onResume();
        mediation.onPause();
        mediation.onStop();
        mediation.onResume();
        mediation.onDestroy();
        // AdMob receives nothing for onStop, so its list is resume, pause, resume, destroy.
        // Chartboost receives every call, and an onResume after onStop also produces onStart
        // before it.
        assertEquals(Arrays.asList("resume", "pause", "resume", "destroy"), admob.lifecycleCalls);
        assertEquals(Arrays.asList("onResume", "onPause", "onStop", "onStart", "onResume", "onDestroy"), Chartboost.lifecycleCalls);
    }

    @Test
    public void d_testModeReachesAdMobFacebookAndInMobi() throws Exception {
        // The test devices are set once, before both passes, so the only difference between the
        // passes is the test mode.
        EnjoyMediation.setTestDevice(AdPlatform.admob, "admob-device");
        EnjoyMediation.setTestDevice(AdPlatform.facebook, "facebook-device");
        RewardedVideoAd admob = MobileAds.getRewardedVideoAdInstance(activity);
        for (boolean testMode : new boolean[] {false, true}) {
            EnjoyMediation.setTestMode(testMode);
            initAndWait(activity, "testmode", new Recorder());
            // In the false pass neither test device appears, Facebook uses callback mode and
            // InMobi is not at DEBUG. In the true pass all three settings flip.
            assertEquals(testMode, admob.getLastRequest().getTestDevices().contains("admob-device"));
            assertEquals(testMode, AdSettings.getTestDevices().contains("facebook-device"));
            assertEquals(testMode ? AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE
                    : AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE, AdSettings.getIntegrationErrorMode());
            assertEquals(testMode, InMobiSdk.getLogLevel() == InMobiSdk.LogLevel.DEBUG);
        }
    }

    @Test
    public void e_placementsListingDifferentNetworksEachShowAndReward() throws Exception {
        final Recorder listener = new Recorder();
        initAndWait(activity, "mixed", listener);
        // Two networks for each of the two placements gives four fills.
        waitFor("each network's fill", new Callable<Boolean>() {
            public Boolean call() {
                return events(server, "adnetwork_fill").size() >= 4;
            }
        });
        // Each row holds a placement, its expected reward id, and the network expected in the
        // report. That network is the one with orderId 1: admob in "video" and facebook in
        // "lives".
        for (String[] expected : new String[][] {{PLACEMENT, "gems", "admob"}, {"lives", "hearts", "facebook"}}) {
            RewardVideoAd ad = new RewardVideoAd(expected[0]);
            showAndClose(ad, expected[0], listener, "tag-" + expected[0]);
            // Both rows share one listener, so the newest reward is the last one in the list.
            Reward reward = listener.rewards.get(listener.rewards.size() - 1);
            assertEquals(expected[0], reward.getPlacementId());
            assertEquals(expected[1], reward.getRewardId());
            JsonObject reported = events(server, "reward").get(events(server, "reward").size() - 1);
            assertEquals(expected[0], reported.get("groupId").getAsString());
            assertEquals(expected[2], reported.get("adNetwork").getAsString());
        }
    }
}
