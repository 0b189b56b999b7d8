/*
 * Runs the mediation SDK under Robolectric against a MediationServer that reads a per-test copy of
 * apps.json, so each test can rewrite the "rewarded_video" placement with edit before calling
 * initAndWait. Results are checked in two places: the Recorder listener's event and reward lists,
 * and the events the server received, read back with events(server, name). setUp copies the data
 * and starts the server before it builds the activity, and tearDown stops the server. An edit made
 * after init reaches the SDK only when the config is fetched again, which the refetch-after-close
 * test depends on.
 */
package link.enjoy.admediation;

import static link.enjoy.admediation.Harness.events;
import static link.enjoy.admediation.Harness.initAndWait;
import static link.enjoy.admediation.Harness.platforms;
import static link.enjoy.admediation.Harness.showAndClose;
import static link.enjoy.admediation.Harness.waitFor;
import static link.enjoy.admediation.Harness.waitReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import link.enjoy.admediation.Harness.Recorder;
import link.enjoy.admediation.utils.SharedPreferencesUtils;
import mediationserver.MediationServer;

/**
 * The start, the ready check, show, the callbacks and their event reports, the
 * reward, and the refetch after close, against the replacement server on a copy of its data
 * ("demo-app", placement "rewarded_video": admob 1, facebook 2, vungle 3).
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * The one placement every test reads and edits; edit looks it up under the "demo-app" key.
     */
    private static final String PLACEMENT = "rewarded_video";

    /**
     * Each test gets its own directory, so edits to apps.json never change the file under stubs
     * and never carry over into the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The copy the server is started on; edit rewrites this file in place.
     */
    private File data;
    private MediationServer server;
    private Activity activity;
    /**
     * JUnit builds a new instance for each test, so this recorder starts empty in every test.
     */
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() throws Exception {
        data = folder.newFile("apps.json");
        // newFile has already created an empty apps.json at this path, so without REPLACE_EXISTING
        // Files.copy would throw FileAlreadyExistsException.
        Files.copy(new File("stubs/mediationserver/apps.json").toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = Harness.startServer(data);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The reward test stops and restarts the server partway through, so the server is stopped
        // here whichever state that test left it in.
        server.stop();
    }

    /**
     * Edits the placement in the data file: key, value, and for a network "orderId" or
     * "adUnitId" as "network.field", or "network" with a null value to drop it.
     */
    private void edit(Object... changes) throws Exception {
        // The whole file is parsed and written back, so other apps and placements in it are kept
        // unchanged.
        JsonObject apps = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject placement = apps.getAsJsonObject("demo-app").getAsJsonObject(PLACEMENT);
        JsonObject networks = placement.getAsJsonObject("configDataMap");
        // changes are read as key/value pairs, so an odd-length array throws
        // ArrayIndexOutOfBoundsException at the last key. For example, edit("admob.orderId", 3,
        // "vungle.orderId", 1) runs two passes, at i = 0 and i = 2.
        for (int i = 0; i < changes.length; i += 2) {
            String[] key = ((String) changes[i]).split("\\.");
            Object value = changes[i + 1];
            // A bare key with null removes that network from configDataMap, as in ("admob", null).
            // A bare key with a value sets a placement-level integer such as maxShowTimes, and the
            // cast throws ClassCastException for any value that is not an Integer.
            if (key.length == 1 && value == null) {
                networks.remove(key[0]);
            } else if (key.length == 1) {
                placement.addProperty(key[0], (Integer) value);
            } else if (key[1].equals("orderId")) {
                networks.getAsJsonObject(key[0]).addProperty("orderId", (Integer) value);
            } else {
                networks.getAsJsonObject(key[0]).getAsJsonObject("config").addProperty(key[1], (String) value);
            }
        }
        Files.write(data.toPath(), apps.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Compares with >= rather than ==, so fills beyond the expected count do not leave the wait
     * hanging.
     */
    private void waitForFills(final int networks) throws Exception {
        waitFor("each network's fill", new Callable<Boolean>() {
            public Boolean call() {
                return events(server, "adnetwork_fill").size() >= networks;
            }
        });
    }

    @Test
    public void startBuildsSortedGroupsAndAnUnknownAppKeyBuildsNone() throws Exception {
        // Setting admob to 3 and vungle to 1, with facebook left at 2, checks that groups are
        // sorted by orderId ascending rather than by file order: the expected order is vungle,
        // facebook, admob.
        edit("admob.orderId", 3, "vungle.orderId", 1);
        initAndWait(activity, "demo-app", listener);
        assertEquals(Arrays.asList(AdPlatform.vungle, AdPlatform.facebook, AdPlatform.admob), platforms(PLACEMENT));
        waitForFills(3);
        assertTrue(listener.events.contains("loaded"));

        // The log is cleared so that the only EnjoyMediation entries awaited are the ones from the
        // unknown app key.
        ShadowLog.clear();
        EnjoyMediation.init(activity, "no-such-app", new Recorder());
        waitFor("the config error", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowLog.getLogsForTag("EnjoyMediation").isEmpty();
            }
        });
        // An app key the server does not know leaves no reward video manager. A new ad for the
        // same placement then reports not ready, even though the earlier init had loaded groups.
        assertNull(EnjoyMediation.getInstance().getRewardVideoAdManager());
        assertFalse(new RewardVideoAd(PLACEMENT).isReady());
    }

    @Test
    public void readyOnlyBelowANonZeroMaxShowTimes() throws Exception {
        // With maxShowTimes 0 the ad becomes ready although showTimes is 9, so zero acts as no
        // limit.
        edit("maxShowTimes", 0, "showTimes", 9);
        initAndWait(activity, "demo-app", listener);
        waitReady(new RewardVideoAd(PLACEMENT));

        // With maxShowTimes 9 and showTimes 9 the cap is reached. The test first waits until the
        // first group holds a loaded ad, so the false from isReady comes from the cap and not from
        // a missing fill.
        edit("maxShowTimes", 9);
        initAndWait(activity, "demo-app", listener);
        waitFor("the first group's ad", new Callable<Boolean>() {
            public Boolean call() {
                return AdConfigManager.getInstance().getAdInfoMap().get(PLACEMENT).getNetworkGroups().get(0).isAdReady(PLACEMENT);
            }
        });
        assertFalse(new RewardVideoAd(PLACEMENT).isReady());
    }

    /**
     * AdMob, first in order, has an empty ad unit id: it fails, Facebook and Vungle load.
     */
    private void showWhileAdMobFails() throws Exception {
        // An empty ad unit id makes AdMob fail. Waiting for two fills means Facebook and Vungle
        // have both loaded before show is called.
        edit("admob.adUnitId", "");
        initAndWait(activity, "demo-app", listener);
        waitForFills(2);
        showAndClose(new RewardVideoAd(PLACEMENT), PLACEMENT, listener, "level-1");
    }

    @Test
    public void showPlaysTheFirstReadyGroupsAd() throws Exception {
        showWhileAdMobFails();
        // Exactly one show is reported, and it comes from Facebook: show passes over the failed
        // AdMob group and plays the next ready group in order.
        List<JsonObject> shows = events(server, "adnetwork_show");
        assertEquals(1, shows.size());
        assertEquals("facebook", shows.get(0).get("adNetwork").getAsString());
    }

    @Test
    public void eachCallbackReachesTheListenerAndIsReported() throws Exception {
        showWhileAdMobFails();
        // These are the listener's callback names; "error" comes from AdMob's failed load.
        for (String event : new String[] {"loaded", "error", "show", "clicked", "started", "completed", "rewarded", "closed"}) {
            assertTrue(event, listener.events.contains(event));
        }
        // The server's event names differ from the listener's ("click", "close"). The reward is
        // reported as a separate "reward" event, which the next test checks.
        for (String name : new String[] {"fill", "error", "show", "click", "started", "completed", "close"}) {
            JsonObject event = events(server, "adnetwork_" + name).get(0);
            for (String field : new String[] {"actionId", "adNetwork", "adUnitType", "bundle", "groupId"}) {
                assertTrue(name + " " + field, event.has(field));
            }
            // groupId carries the placement id, and bundle carries the app's package name.
            assertEquals(PLACEMENT, event.get("groupId").getAsString());
            assertEquals(activity.getPackageName(), event.get("bundle").getAsString());
        }
        JsonObject show = events(server, "adnetwork_show").get(0);
        assertEquals("spring", show.get("adMark").getAsString());
        assertEquals("facebook", show.get("adNetwork").getAsString());
        assertEquals("admob", events(server, "adnetwork_error").get(0).get("adNetwork").getAsString());
    }

    @Test
    public void rewardIsReportedAndAFailedReportIsRetriedAndResentAtTheNextStart() throws Exception {
        initAndWait(activity, "demo-app", listener);
        RewardVideoAd ad = new RewardVideoAd(PLACEMENT);
        waitReady(ad);
        showAndClose(ad, PLACEMENT, listener, "level-1");
        // These expected values (coins, 20, spring) come from the placement in the data file.
        Reward reward = listener.rewards.get(0);
        assertEquals("coins", reward.getRewardId());
        assertEquals(20, reward.getRewardNum());
        assertEquals("spring", reward.getAdMark());
        assertEquals(PLACEMENT, reward.getPlacementId());
        JsonObject reported = events(server, "reward").get(0);
        // The reward's transaction id is sent as the report's actionId, which lets the two be
        // matched.
        assertEquals(reward.getTransactionId(), reported.get("actionId").getAsString());
        assertEquals("spring", reported.get("adMark").getAsString());

        // the server goes down: the report is logged, then sent again after 30 s
        server.stop();
        waitReady(ad);
        // With the server down the report fails, and the test waits until the entry is kept in the
        // reward log. getRewardLogs can return null, so that is checked before size.
        ad.show("level-2");
        waitFor("the logged reward", new Callable<Boolean>() {
            public Boolean call() {
                List<String> logs = SharedPreferencesUtils.getRewardLogs(activity);
                return logs != null && logs.size() == 1;
            }
        });
        server.start();
        // Robolectric's main looper does not advance time on its own. idleFor moves its clock
        // forward 30 seconds so that delayed work due by then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the retried report", new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are needed: a second reward event on the server, and an empty
                // log, which shows the entry was removed once the report succeeded.
                return events(server, "reward").size() == 2 && SharedPreferencesUtils.getRewardLogs(activity).isEmpty();
            }
        });

        // a reward still logged when the app starts again is sent then
        server.stop();
        waitReady(ad);
        ad.show("level-3");
        waitFor("the logged reward", new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreferencesUtils.getRewardLogs(activity).size() == 1;
            }
        });
        server.start();
        // Starting again with the server up has to send the logged entry, bringing the total to
        // three reward events.
        EnjoyMediation.init(activity, "demo-app", listener);
        waitFor("the report sent at the start", new Callable<Boolean>() {
            public Boolean call() {
                return events(server, "reward").size() == 3 && SharedPreferencesUtils.getRewardLogs(activity).isEmpty();
            }
        });
    }

    @Test
    public void afterCloseTheRefetchedConfigDropsResortsAndCountsShows() throws Exception {
        initAndWait(activity, "demo-app", listener);
        RewardVideoAd ad = new RewardVideoAd(PLACEMENT);
        waitForFills(3);
        // All three networks have filled before this edit. It drops admob, orders vungle 1 and
        // facebook 2, and caps shows at 1; the SDK only sees these changes through the refetch
        // that follows the close.
        edit("admob", null, "vungle.orderId", 1, "facebook.orderId", 2, "maxShowTimes", 1);
        showAndClose(ad, PLACEMENT, listener, "level-1");
        assertEquals(Arrays.asList(AdPlatform.vungle, AdPlatform.facebook), platforms(PLACEMENT));
        // One show against maxShowTimes 1 reaches the cap, so the ad is not ready even though
        // groups remain.
        assertEquals(1, AdConfigManager.getInstance().getAdInfoMap().get(PLACEMENT).getShowTimes());
        assertFalse(ad.isReady());
    }
}
