/*
 * Reward-video adapter for AdMob. init registers a listener that turns the SDK's callbacks into
 * AdEvents and starts the first load, and each close starts another load. Readiness checks also
 * start a load whenever no ad is loaded. Clicked is sent only from activity lifecycle callbacks;
 * these are registered when the ad opens and watch the ad's own activity stop while some other
 * activity is on top.
 */
package link.enjoy.admediation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

class AdmobRewardVideoAd extends BaseRewardVideoAd {
    private RewardedVideoAd rewardedVideoAd;

    AdmobRewardVideoAd(Activity mActivity, String placementId) {
        super(mActivity, placementId);
    }

    @Override
    AdPlatform getPlatform() {
        return AdPlatform.admob;
    }

    /**
     * Runs from the base constructor, before this class's field initializers. lifecycleCallbacks
     * is therefore still null here and is first read later, in onRewardedVideoAdOpened.
     */
    @Override
    void init() {
        LogUtil.e("AdMobRewardVideoAd","admob init");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                dispatchEvent(AdEvent.Loaded);
                LogUtil.e("AdMobRewardVideoAd","adMob reward loaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Registered on each open and removed when the ad activity is destroyed, so click
                // detection runs only around a shown ad.
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                LogUtil.e("AdMobRewardVideoAd","adMob reward opened");
            }

            @Override
            public void onRewardedVideoStarted() {
                dispatchEvent(AdEvent.Started);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                dispatchEvent(AdEvent.Closed);
                // Loading again right after a close keeps an ad ready for the next show.
                loadAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                dispatchEvent(AdEvent.Reward);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // The SDK's integer error code is kept in the AdError so listeners can see it.
                dispatchErrorEvent(AdEvent.Error,new AdError(platform,"Ad Load Error",i));
                LogUtil.e("AdMobRewardVideoAd","adMob reward loaded failed:"+i);
            }

            @Override
            public void onRewardedVideoCompleted() {
                dispatchEvent(AdEvent.Completed);
            }
        });

        loadAd();
    }

    @Override
    public void onActivityResume() {
        rewardedVideoAd.resume(activity);
    }

    @Override
    public void onActivityPause() {
        rewardedVideoAd.pause(activity);
    }

    /**
     * Stop is ignored; only resume, pause and destroy reach the SDK.
     */
    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        rewardedVideoAd.destroy(activity);
    }

    @Override
    public void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // In test mode, a non-empty admob entry in platformSettings is sent as a test device id.
        if (MediationSettings.testMode && !TextUtils.isEmpty(MediationSettings.platformSettings.get(AdPlatform.admob.name()))) {
            builder.addTestDevice(MediationSettings.platformSettings.get(AdPlatform.admob.name()));
        }
        rewardedVideoAd.loadAd(adUnitId, builder.build());
    }

    @Override
    public boolean adIsReady() {
        if (rewardedVideoAd == null) {
            return false;
        }
        // A false answer also starts a new load, so polling this method keeps requesting ads.
        boolean isReady = rewardedVideoAd.isLoaded();
        if (!isReady) {
            loadAd();
        }
        return isReady;
    }

    @Override
    public void show() {
        // Readiness is checked again, so an ad that is not ready starts a load instead of showing.
        // Show is sent right after the show call, not from an SDK callback.
        if(adIsReady()) {
            rewardedVideoAd.show();
            dispatchEvent(AdEvent.Show);
        }
    }

    private String getTopActivityClassName(Application application){
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads up to 30 running tasks and returns the top activity of the first entry, the most
        // recent task. This needs GET_TASKS, which the caller checks.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(30);
        return runningTasks.get(0).topActivity.getClassName();
    }

    ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e("AdMobRewardVideoAd",activity.getClass().getName());
            // When the ad activity stops, the foreground activity is compared with a launcher
            // class, the ad activity itself and the host activity. If it is none of these, the
            // user is taken to have left through the ad and Clicked is sent.
            if(PermissionChecker.checkSelfPermission(AdmobRewardVideoAd.this.activity,android.Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED) {
                if (activity.getClass().getName().equals("com.google.android.gms.ads.AdActivity")) {
                    String topActivityClassName = getTopActivityClassName(activity.getApplication());
                    if (topActivityClassName.equals("com.miui.home.launcher.Launcher") || topActivityClassName.equals(activity.getClass().getName()) || topActivityClassName.equals(AdmobRewardVideoAd.this.activity.getClass().getName())) {
                        return;
                    } else {
                        dispatchEvent(AdEvent.Clicked);
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the destruction of the ad activity removes these callbacks, through the host
            // activity's application.
            if (activity.getClass().getName().equals("com.google.android.gms.ads.AdActivity")) {
                AdmobRewardVideoAd.this.activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    };
}
