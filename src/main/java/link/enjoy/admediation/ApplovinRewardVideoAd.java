/*
 * Adapts AppLovin's incentivized interstitial to the Ad interface. init creates the interstitial
 * for the ad unit and starts a preload, and each preload reports Loaded or Error. adIsReady asks
 * the interstitial and preloads again when nothing is ready, and show plays the ad only when it is
 * ready. During play, the display, playback, reward and click callbacks land on this object and
 * become AdEvents. adHidden dispatches Closed and preloads the next ad so a later show can find
 * one.
 */
package link.enjoy.admediation;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

/**
 * AppLovin rewarded video adapter. The SDK is initialized by AdNetworkGroup. This class is also
 * the four listeners passed to show, so their callbacks report on the ad being shown.
 */
class ApplovinRewardVideoAd extends BaseRewardVideoAd implements AppLovinAdRewardListener,
        AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    ApplovinRewardVideoAd(Activity mActivity, String placementId) {
        super(mActivity, placementId);
    }

    @Override
    AdPlatform getPlatform() {
        return AdPlatform.applovin;
    }

    @Override
    void init() {
        // Uses AppLovin's SDK instance for this activity; init runs from the base constructor, so
        // the interstitial exists before any loadAd call.
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(adUnitId, AppLovinSdk.getInstance(activity));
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
        // The load result reaches this listener later, and a failure keeps AppLovin's int code in
        // the AdError.
        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                LogUtil.e("ApplovinRewardVideoAd", "applovin reward video loaded");
                dispatchEvent(AdEvent.Loaded);
            }

            @Override
            public void failedToReceiveAd(int code) {
                LogUtil.e("ApplovinRewardVideoAd", "applovin reward video load failed:" + code);
                dispatchErrorEvent(AdEvent.Error, new AdError(platform, "Ad Load Error", code));
            }
        });
    }

    @Override
    public boolean adIsReady() {
        if (incentivizedInterstitial.isAdReadyToDisplay()) {
            return true;
        }
        loadAd();
        return false;
    }

    @Override
    public void show() {
        // When the ad is not ready, adIsReady has already started a preload and show does nothing,
        // so no Show event goes out.
        if (adIsReady()) {
            incentivizedInterstitial.show(activity, this, this, this, this);
        }
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        dispatchEvent(AdEvent.Show);
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        dispatchEvent(AdEvent.Started);
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // A partly watched video sends no Completed; Reward comes separately, only from
        // userRewardVerified.
        if (fullyWatched) {
            dispatchEvent(AdEvent.Completed);
        }
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
        dispatchEvent(AdEvent.Reward);
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        dispatchEvent(AdEvent.Clicked);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // Closed goes out first, then a fresh preload replaces the used ad.
        dispatchEvent(AdEvent.Closed);
        loadAd();
    }
}
