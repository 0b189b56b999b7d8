/*
 * Adapts the Facebook Audience Network rewarded video to the mediation events. The constructor
 * sets process-wide ad settings. init creates the SDK ad object with a listener that maps its
 * callbacks to AdEvents, then queues a load. loadAd always loads one second later on a Handler.
 * After a close the next ad is queued, and after destroy the object is rebuilt through init when a
 * load or readiness check next needs it.
 */
package link.enjoy.admediation;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

class FacebookRewardVideoAd extends BaseRewardVideoAd {

    /**
     * Null before init and after onActivityDestroy.
     */
    private RewardedVideoAd rewardedVideoAd;

    FacebookRewardVideoAd(@NonNull Activity activity, @NonNull String placementId) {
        super(activity, placementId);
        // Runs only in test mode with a non-empty facebook entry in platformSettings; that entry
        // is used as the test device id.
        if (MediationSettings.testMode && !TextUtils.isEmpty(MediationSettings.platformSettings.get(AdPlatform.facebook.name()))) {
            AdSettings.addTestDevice(MediationSettings.platformSettings.get(AdPlatform.facebook.name()));
        }
        //测试模式下集成错误直接崩溃，否则通过回调报告
        AdSettings.setIntegrationErrorMode(MediationSettings.testMode ? AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE : AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
    }

    @Override
    void init() {
        rewardedVideoAd = new RewardedVideoAd(activity, adUnitId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                dispatchEvent(AdEvent.Completed);
                dispatchEvent(AdEvent.Reward);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                dispatchEvent(AdEvent.Started);
            }

            @Override
            public void onRewardedVideoClosed() {
                dispatchEvent(AdEvent.Closed);
                // Queues the next ad right after a close, so one can be ready for the following
                // show.
                loadAd();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                LogUtil.e("FacebookRewardVideoAd", adError.getErrorMessage());
                dispatchErrorEvent(AdEvent.Error, new AdError(platform, adError.getErrorMessage(),adError.getErrorCode()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e("FacebookRewardVideoAd", "facebook reward video loaded");
                dispatchEvent(AdEvent.Loaded);
            }

            @Override
            public void onAdClicked(Ad ad) {
                dispatchEvent(AdEvent.Clicked);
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
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

    }

    @Override
    AdPlatform getPlatform() {
        return AdPlatform.facebook;
    }


    @Override
    public void loadAd() {
        //延迟1秒后加载，广告对象不存在时重新初始化
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.loadAd();
                } else {
                    // init queues its own delayed load, so a rebuilt object loads after another
                    // second.
                    init();
                }
            }
        }, 1000);

    }

    @Override
    public boolean adIsReady() {

        // The call that rebuilds the ad always reports not ready.
        if (rewardedVideoAd == null) {
            init();
            return false;
        } else {
            return rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
        }
    }

    @Override
    public void show() {
        if (adIsReady()) {
            rewardedVideoAd.show();
            // Show is sent right after the show call, not from an SDK callback.
            this.dispatchEvent(AdEvent.Show);
        }
    }
}
