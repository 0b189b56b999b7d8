/*
 * Runs the whole library end to end in one test. It starts the replacement server, points the
 * library at it, and inits with a listener that prints each callback and keeps the reward. It then
 * polls until the ad is ready, shows it, and waits for the reward and for the server's record of
 * the close. Each wait turns the main looper, where the callbacks and the server answers are
 * delivered.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import link.enjoy.admediation.AdError;
import link.enjoy.admediation.EnjoyMediation;
import link.enjoy.admediation.Reward;
import link.enjoy.admediation.RewardVideoAd;
import link.enjoy.admediation.RewardVideoAdListener;
import mediationserver.MediationServer;

/**
 * The README's example: an app's activity (built by Robolectric) shows a rewarded video of the
 * placement "rewarded_video" of the app "demo-app", served by the replacement server.
 * Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private Reward reward;

    @Test
    public void showARewardedVideo() throws Exception {
        MediationServer server = new MediationServer(new File("stubs/mediationserver/apps.json"), 0);
        server.start();
        EnjoyMediation.setServerAddress(server.getAddress());
        // setup takes the activity through create, start and resume before init receives it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EnjoyMediation.init(activity, "demo-app", new RewardVideoAdListener() {
            public void onAdLoaded(String placementId) {
                System.out.println("loaded " + placementId);
            }

            public void onAdError(String placementId, AdError error) {
                System.out.println("error " + placementId + ": " + error);
            }

            public void onAdShow(String placementId) {
                System.out.println("show " + placementId);
            }

            public void onAdClicked(String placementId) {
                System.out.println("clicked " + placementId);
            }

            public void onAdStarted(String placementId) {
                System.out.println("started " + placementId);
            }

            public void onAdClosed(String placementId) {
                System.out.println("closed " + placementId);
            }

            public void onAdCompleted(String placementId) {
                System.out.println("completed " + placementId);
            }

            public void onRewarded(Reward reward) {
                Example.this.reward = reward;
            }
        });
        RewardVideoAd ad = new RewardVideoAd("rewarded_video");
        // Polls isReady, turning the main looper between checks so the config answer and the load
        // callbacks can arrive.
        while (!ad.isReady()) {
            runMainLooper();
        }
        // The string is the show's tag; the reward reaches onRewarded later, on the main looper.
        ad.show("level-1");
        while (reward == null) {
            runMainLooper();
        }
        System.out.println("reward: " + reward.getRewardNum() + " " + reward.getRewardId() + " for "
                + reward.getPlacementId() + ", mark " + reward.getAdMark() + ", transaction " + reward.getTransactionId());
        // The server's record of the close arrives by its own request, so the loop turns the
        // looper until some record mentions adnetwork_close.
        while (!server.records().toString().contains("adnetwork_close")) {
            runMainLooper();
        }
        System.out.println("the server recorded:");
        for (Map<String, String> record : server.records()) {
            System.out.println("  " + record.get("name") + " " + record.get("data"));
        }
        server.stop();
    }

    /**
     * The app's main thread: runs what is due, while the server calls go on in the background.
     */
    private static void runMainLooper() throws InterruptedException {
        // Robolectric's paused main looper runs posted work only when told to. idleFor advances
        // its clock 100 ms and runs what falls due, and the sleep gives the background request
        // threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }
}
