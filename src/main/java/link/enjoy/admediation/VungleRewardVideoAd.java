/*
 * Adapts Vungle rewarded video to the mediation events. The first init starts the SDK with every
 * Vungle unit id from all placements and this platform's app id, then loads this unit on success.
 * Once the SDK is initialized, later init calls load directly. adIsReady requests a load when
 * nothing is playable, show plays with this object as the play callback, and the play callbacks
 * become AdEvents.
 */
package link.enjoy.admediation;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

class VungleRewardVideoAd extends BaseRewardVideoAd implements PlayAdCallback {

    VungleRewardVideoAd(@NonNull Activity activity, @NonNull String placementId) {
        super(activity, placementId);
    }

    @Override
    void init() {
        if (!Vungle.isInitialized()) {
            // Registers all Vungle unit ids from RewardVideoAdManager, not just this instance's.
            Vungle.init(RewardVideoAdManager.getAdUnitIds(platform), RewardVideoAdManager.getAppId(this.platform), activity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.e("VungleRewardVideoAd", "vungle init success");
                    VungleRewardVideoAd.this.loadAd();
                }

                @Override
                public void onError(Throwable throwable) {
                    // Init failures use code 1000; load failures below use 1005.
                    dispatchErrorEvent(AdEvent.Error, new AdError(VungleRewardVideoAd.this.platform, throwable.getLocalizedMessage(), 1000));
                    LogUtil.e("VungleRewardVideoAd", "vungle initialized error:" + throwable.getLocalizedMessage());
                }

                @Override
                public void onAutoCacheAdAvailable(String id) {
                    LogUtil.e("VungleRewardVideoAd", "vungle init onAutoCacheAdAvailable");
                    // Loaded is sent only when the auto-cached id is this instance's unit.
                    if (id.equals(VungleRewardVideoAd.this.adUnitId)) {
                        VungleRewardVideoAd.this.dispatchEvent(AdEvent.Loaded);
                    }
                }
            });
        } else {
            loadAd();
        }
    }

    @Override
    AdPlatform getPlatform() {
        return AdPlatform.vungle;
    }

    @Override
    public void loadAd() {
        // Does nothing before the SDK is initialized, so readiness checks made then request no
        // load.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(this.adUnitId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    // Sent when this load succeeds; the auto-cache callback in init can also send
                    // Loaded for the same unit.
                    VungleRewardVideoAd.this.dispatchEvent(AdEvent.Loaded);
                    LogUtil.e("VungleRewardVideoAd", "vungle reward video loaded:" + id);
                }

                @Override
                public void onError(String id, Throwable throwable) {
                    dispatchErrorEvent(AdEvent.Error, new AdError(VungleRewardVideoAd.this.platform, throwable.getLocalizedMessage(), 1005));
                    LogUtil.e("VungleRewardVideoAd", id + ":" + throwable.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public boolean adIsReady() {
        boolean ready = Vungle.canPlayAd(this.adUnitId);
        if (!ready) {
            // A not-playable answer also requests a load.
            loadAd();
        }
        return ready;
    }

    @Override
    public void show() {
        if (adIsReady()) {
            // Plays with a default AdConfig and sends Show immediately after.
            Vungle.playAd(this.adUnitId, new AdConfig(), this);
            this.dispatchEvent(AdEvent.Show);
        }
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onAdStart(String s) {
        this.dispatchEvent(AdEvent.Started);
    }

    @Override
    public void onAdEnd(String s, boolean completed, boolean clicked) {
        // Clicked comes first when set; a completed ad then gives Completed, Reward and Closed,
        // otherwise only Closed. Example: completed false and clicked true give Clicked, then
        // Closed.
        if (clicked) {
            this.dispatchEvent(AdEvent.Clicked);
        }
        if (completed) {
            dispatchEvent(AdEvent.Completed);
            dispatchEvent(AdEvent.Reward);
            dispatchEvent(AdEvent.Closed);
        } else {
            dispatchEvent(AdEvent.Closed);
        }
    }

    @Override
    public void onError(String s, Throwable throwable) {
        // Play errors carry code -1.
        dispatchErrorEvent(AdEvent.Error, new AdError(platform, throwable.getLocalizedMessage(), -1));
    }
}
