package link.enjoy.admediation;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

/**
 * AdColony rewarded video adapter. A filled request gives one interstitial, which is kept until
 * it is shown.
 */
class AdcolonyRewardVideoAd extends BaseRewardVideoAd {

    private AdColonyInterstitial interstitial;

    // Assigned in init, not by an initializer: init runs from the base constructor, and an
    // initializer would run after it.
    private AdColonyInterstitialListener interstitialListener;

    AdcolonyRewardVideoAd(Activity mActivity, String placementId) {
        super(mActivity, placementId);
    }

    @Override
    AdPlatform getPlatform() {
        return AdPlatform.adcolony;
    }

    @Override
    void init() {
        // Like Vungle, the SDK is configured with every AdColony zone id across all placements.
        AdColony.configure(activity, RewardVideoAdManager.getAppId(platform), RewardVideoAdManager.getAdUnitIds(platform).toArray(new String[0]));
        interstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                interstitial = ad;
                LogUtil.e("AdcolonyRewardVideoAd", "adcolony reward video loaded:" + ad.getZoneID());
                dispatchEvent(AdEvent.Loaded);
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                LogUtil.e("AdcolonyRewardVideoAd", "adcolony request not filled:" + zone.getZoneID());
                dispatchErrorEvent(AdEvent.Error, new AdError(platform, "Request Not Filled:" + zone.getZoneID(), -1));
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                dispatchEvent(AdEvent.Started);
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                dispatchEvent(AdEvent.Clicked);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                dispatchEvent(AdEvent.Closed);
                loadAd();
            }
        };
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
        AdColony.requestInterstitial(adUnitId, interstitialListener);
    }

    @Override
    public boolean adIsReady() {
        if (interstitial != null && !interstitial.isExpired()) {
            return true;
        }
        loadAd();
        return false;
    }

    @Override
    public void show() {
        if (adIsReady()) {
            // AdColony has one reward listener for the whole process, so it is set to this
            // adapter's own right before each show.
            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward reward) {
                    if (reward.success()) {
                        dispatchEvent(AdEvent.Completed);
                        dispatchEvent(AdEvent.Reward);
                    }
                }
            });
            interstitial.show();
            // A shown interstitial is used up.
            interstitial = null;
            dispatchEvent(AdEvent.Show);
        }
    }
}
