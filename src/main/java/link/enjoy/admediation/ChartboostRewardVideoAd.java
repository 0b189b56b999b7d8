/*
 * Adapts the Chartboost rewarded video SDK to the mediation events, using the app id and key that
 * RewardVideoAdManager holds for this platform. init starts the SDK once per process and registers
 * a delegate that turns each SDK callback into an AdEvent. After the SDK reports it is
 * initialized, init requests a cached video. loadAd, adIsReady and show all work through the SDK's
 * cache keyed by adUnitId, and the activity lifecycle methods forward to the SDK's matching hooks.
 */
package link.enjoy.admediation;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class ChartboostRewardVideoAd extends BaseRewardVideoAd {
      /**
       * Static, so every instance shares it. It turns true only in didInitialize, so until then
       * each init call starts the SDK again instead of caching.
       */
      private static boolean chartboostInitialized = false;
     /**
      * Set by onActivityStop and cleared in onActivityResume, so the SDK's onStart is replayed
      * only when the activity was stopped first.
      */
     boolean wasStopped;
    protected ChartboostRewardVideoAd(@NonNull Activity activity, @NonNull String placementId) {
        super(activity, placementId);
    }

    @Override
    void init() {
        if (!chartboostInitialized) {
            LogUtil.d("ChartboostRewardVideoAd", RewardVideoAdManager.getAppId(platform));
            Chartboost.startWithAppId(activity, RewardVideoAdManager.getAppId(platform), RewardVideoAdManager.getAppKey(platform));
        } else {
            Chartboost.cacheRewardedVideo(adUnitId);
        }
        // These hooks run on every init, whichever branch above was taken.
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                LogUtil.e("ChartboostRewardVideoAd", "shouldDisplayRewardedVideo");
                // Show is sent before the superclass decides whether the video is displayed.
                dispatchEvent(AdEvent.Show);
                return super.shouldDisplayRewardedVideo(location);
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                LogUtil.e("ChartboostRewardVideoAd", "didCacheRewardedVideo");
                dispatchEvent(AdEvent.Loaded);
                super.didCacheRewardedVideo(location);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError e) {
                LogUtil.e("ChartboostRewardVideoAd", "didFailToLoadRewardedVideo::::" + e.name());
                dispatchErrorEvent(AdEvent.Error, new AdError(platform, e.name(), -1));
                super.didFailToLoadRewardedVideo(location, e);
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                LogUtil.e("ChartboostRewardVideoAd", "didDismissRewardedVideo");
                // Only the dismiss callback sends Closed; didCloseRewardedVideo below just logs.
                dispatchEvent(AdEvent.Closed);
                super.didDismissRewardedVideo(location);
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                LogUtil.e("ChartboostRewardVideoAd", "didCloseRewardedVideo");
                super.didCloseRewardedVideo(location);
            }

            @Override
            public void didClickRewardedVideo(String location) {
                LogUtil.e("ChartboostRewardVideoAd", "didClickRewardedVideo");
                dispatchEvent(AdEvent.Clicked);
                super.didClickRewardedVideo(location);
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                LogUtil.e("ChartboostRewardVideoAd", "didCompleteRewardedVideo");
                // Completed is always followed by Reward, in that order.
                dispatchEvent(AdEvent.Completed);
                dispatchEvent(AdEvent.Reward);
                super.didCompleteRewardedVideo(location, reward);
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                LogUtil.e("ChartboostRewardVideoAd", "didDisplayRewardedVideo");
                dispatchEvent(AdEvent.Started);
                super.didDisplayRewardedVideo(location);
            }

            @Override
            public void didInitialize() {
                super.didInitialize();
                LogUtil.e("ChartboostRewardVideoAd", "didInitialize");
                // Later init calls see the flag and cache directly; this is where the first
                // instance requests its video.
                chartboostInitialized = true;
                Chartboost.cacheRewardedVideo(adUnitId);
            }
        });
    }

    @Override
    AdPlatform getPlatform() {
        return AdPlatform.chartboost;
    }

    @Override
    public void loadAd() {
        Chartboost.cacheRewardedVideo(adUnitId);
    }

    @Override
    public boolean adIsReady() {
        // A not-ready answer also requests a new cache, so polling readiness keeps a load going.
        boolean isReady = Chartboost.hasRewardedVideo(adUnitId);
        if (!isReady) {
            loadAd();
        }
        return isReady;
    }

    @Override
    public void show() {
        // If no video is cached, nothing is shown and no event is sent; the readiness check has
        // already requested one.
        if (adIsReady()) {
            Chartboost.showRewardedVideo(adUnitId);
        }
    }

    @Override
    public void onActivityResume() {
        if (wasStopped) {
            Chartboost.onStart(activity);
        }
        wasStopped = false;
        Chartboost.onResume(activity);
    }

    @Override
    public void onActivityPause() {
        Chartboost.onPause(activity);
    }

    @Override
    public void onActivityStop() {
        Chartboost.onStop(activity);
        wasStopped = true;
    }

    @Override
    public void onActivityDestroy() {
        Chartboost.onDestroy(activity);
    }
}
