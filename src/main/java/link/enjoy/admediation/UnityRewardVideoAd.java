/*
 * Adapts Unity Ads rewarded video to the mediation events. init starts the SDK once, with this
 * platform's app id and this object as listener. Loading is left to the SDK, and readiness and
 * show go straight to UnityAds by adUnitId. Listener callbacks become AdEvents, and while an ad
 * plays an application lifecycle callback watches the Unity ad activity to report clicks.
 */
package link.enjoy.admediation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityRewardVideoAd extends BaseRewardVideoAd implements IUnityAdsListener {
    UnityRewardVideoAd(@NonNull Activity activity, @NonNull String placementId) {
        super(activity, placementId);
    }

    @Override
    void init() {
        // When the SDK is already initialized, this instance is not passed to UnityAds as a
        // listener here.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity, RewardVideoAdManager.getAppId(platform), this);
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
    AdPlatform getPlatform() {
        return AdPlatform.unity;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public boolean adIsReady() {
        return UnityAds.isReady(adUnitId);
    }

    @Override
    public void show() {
        if (adIsReady()) {
            UnityAds.show(activity, adUnitId);
            // Show is sent as soon as UnityAds.show is called.
            this.dispatchEvent(AdEvent.Show);
        }
    }

    @Override
    public void onUnityAdsReady(String s) {
        LogUtil.e("UnityRewardVideoAd", "UnityReward loaded:" + s);
        // Loaded is sent for whichever placement id s the SDK reports, without comparing it to
        // adUnitId.
        this.dispatchEvent(AdEvent.Loaded);
    }

    @Override
    public void onUnityAdsStart(String s) {
        this.dispatchEvent(AdEvent.Started);
        // Registered at start and unregistered at finish, so click detection runs only while an ad
        // plays.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // ERROR gives an Error event with code 4009, SKIPPED gives only Closed with no reward, and
        // COMPLETED gives Completed, Reward and Closed in that order.
        switch (finishState) {

            case ERROR:
                dispatchErrorEvent(AdEvent.Error, new AdError(platform, "unity Finish Error", 4009));
                break;
            case SKIPPED:
                dispatchEvent(AdEvent.Closed);
                break;
            case COMPLETED:
                dispatchEvent(AdEvent.Completed);
                dispatchEvent(AdEvent.Reward);
                dispatchEvent(AdEvent.Closed);
                break;
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // The error code is the enum's ordinal.
        dispatchErrorEvent(AdEvent.Error, new AdError(platform, message, unityAdsError.ordinal()));
        LogUtil.e("UnityRewardVideoAd", message);
    }

    private String getTopActivityName(Application app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE);
        // Reads the first entry of up to 30 running tasks and returns its top activity's class
        // name.
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(30).get(0);
        return runningTaskInfo.topActivity.getClassName();
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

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
            // 需要GET_TASKS权限
            if (PermissionChecker.checkSelfPermission(UnityRewardVideoAd.this.activity, android.Manifest.permission.GET_TASKS) == PermissionChecker.PERMISSION_GRANTED) {
                String wrapperActivityName = "com.unity3d.ads.adunit.AdUnitActivity";
                // A stop of the Unity ad activity counts as a click, unless the top activity is
                // the launcher or the app's activity that showed the ad.
                if (activity.getClass().getName().equals(wrapperActivityName)) {
                    // 获取当前堆栈正在运行的程序
                    String topActivity = getTopActivityName(activity.getApplication());
                    // If the screen behind the ad is a specific home launcher or the activity that
                    // showed the ad, the stop is not treated as a click.
                    if (topActivity.equals("com.miui.home.launcher.Launcher") || topActivity.equals(UnityRewardVideoAd.this.activity.getClass().getName())) {
                        return;
                    }
                    // Any other top activity means the ad opened something else, which is reported
                    // as a click.
                    dispatchEvent(AdEvent.Clicked);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
