/*
 * Adapts an InMobiInterstitial to the Ad interface. init parses the ad unit id, builds the
 * interstitial with a listener that turns InMobi callbacks into AdEvents, and starts the first
 * load. adIsReady and onAdDismissed load again. show plays a ready ad and dispatches Show itself,
 * because no InMobi callback here maps to it.
 */
package link.enjoy.admediation;

import android.app.Activity;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

/**
 * InMobi rewarded video adapter. The SDK is initialized by AdNetworkGroup.
 */
class InmobiRewardVideoAd extends BaseRewardVideoAd {

    private InMobiInterstitial interstitial;

    InmobiRewardVideoAd(Activity mActivity, String placementId) {
        super(mActivity, placementId);
    }

    @Override
    AdPlatform getPlatform() {
        return AdPlatform.inmobi;
    }

    @Override
    void init() {
        // InMobi placement ids are numbers. An id that does not parse (empty or null included) is
        // passed as 0, which InMobi refuses through onAdLoadFailed.
        long id = 0;
        try {
            id = Long.parseLong(adUnitId);
        } catch (NumberFormatException e) {
            LogUtil.e("InmobiRewardVideoAd", "invalid placement id:" + adUnitId);
        }
        interstitial = new InMobiInterstitial(activity, id, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                LogUtil.e("InmobiRewardVideoAd", "inmobi reward video loaded");
                dispatchEvent(AdEvent.Loaded);
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                LogUtil.e("InmobiRewardVideoAd", "inmobi load failed:" + status.getMessage());
                // The AdError code is the ordinal of InMobi's status code enum, so it follows that
                // enum's declaration order.
                dispatchErrorEvent(AdEvent.Error, new AdError(platform, status.getMessage(), status.getStatusCode().ordinal()));
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                // Display of the ad maps to Started rather than to Show.
                dispatchEvent(AdEvent.Started);
            }

            @Override
            public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
                dispatchEvent(AdEvent.Clicked);
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
                // An unlocked reward sends Completed and Reward together, one after the other.
                dispatchEvent(AdEvent.Completed);
                dispatchEvent(AdEvent.Reward);
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                dispatchEvent(AdEvent.Closed);
                // After each dismissal a new load starts so the next show can find a ready ad.
                loadAd();
            }
        });
        loadAd();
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
    public void loadAd() {
        interstitial.load();
    }

    @Override
    public boolean adIsReady() {
        // When isReady is false there is no loaded ad; a load starts and the caller sees false
        // this time.
        if (interstitial.isReady()) {
            return true;
        }
        loadAd();
        return false;
    }

    @Override
    public void show() {
        if (adIsReady()) {
            interstitial.show();
            // Dispatched right after the show call rather than from a listener callback.
            this.dispatchEvent(AdEvent.Show);
        }
    }
}
