/*
 * Builds and holds one network's reward-video adapters, keyed by placement id, and passes
 * readiness checks, show calls and activity lifecycle calls on to them. The constructor creates
 * every adapter at once, so config.getPlacementGroups must already be set. Each adapter
 * constructor runs init, which in the adapters shown starts a load. The priority field drives
 * Collections.sort over a placement's groups, lowest value first; BaseRewardVideoAd sets it from
 * the server's order id after a close.
 */
package link.enjoy.admediation;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.inmobi.sdk.InMobiSdk;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad network's adapters, one per placement in the config that lists the network. Comparable
 * orders groups by ascending priority for Collections.sort.
 */
class AdNetworkGroup implements Comparable{

    /**
     * The argument is cast without a check, so only AdNetworkGroup instances can be compared. For
     * example, priorities 3, 1, 2 sort to 1, 2, 3.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return comparePriority((AdNetworkGroup) o);
    }

    AdConfigStore config;

    /**
     * Maps placement id to this network's adapter. A placement for which getAdUnit finds no unit
     * of this network gets no entry.
     */
    Map<String, BaseRewardVideoAd> ads = new HashMap<>();

    AdPlatform platform;

    private RewardVideoAdListener listener;

    Activity activity;

    /**
     * Stays 0 until setPriority is called, so new groups compare as equal.
     */
    private int priority;

    protected AdNetworkGroup(Activity activity,AdConfigStore config,AdPlatform platform, RewardVideoAdListener listener) {
        this.activity = activity;
        this.config = config;
        this.platform = platform;
        this.listener = listener;
        createAds();
    }

    /**
     * Walks every placement in the config. When getAdUnit returns null for this network, the
     * placement does not use it and is skipped.
     */
    private void createAds() {
        for (Map.Entry<String, List<AdUnitConfig>> entry : config.getPlacementGroups().entrySet()) {
            if (RewardVideoAdManager.getAdUnit(entry.getKey(), platform) == null) {
                continue;
            }
            BaseRewardVideoAd rewardVideoAd = null;
            switch (platform){
                case admob:
                    // The class check gives the same answer for every placement, so a missing SDK
                    // returns from the whole method and leaves ads empty.
                    if (!isClassAvailable("com.google.android.gms.ads.MobileAds")) {
                        return;
                    }
                    rewardVideoAd = new AdmobRewardVideoAd(activity, entry.getKey());
                    break;
                case facebook:
                    if (!isClassAvailable("com.facebook.ads.RewardedVideoAd")) {
                        return;
                    }
                    rewardVideoAd = new FacebookRewardVideoAd(activity, entry.getKey());
                    break;
                case chartboost:
                    if (!isClassAvailable("com.chartboost.sdk.Chartboost")) {
                        return;
                    }
                    rewardVideoAd = new ChartboostRewardVideoAd(activity, entry.getKey());
                    break;
                case vungle:
                    if (!isClassAvailable("com.vungle.warren.Vungle")) {
                        return;
                    }
                    rewardVideoAd =   new VungleRewardVideoAd(activity, entry.getKey());
                    break;
                case adcolony:
                    if (!isClassAvailable("com.adcolony.sdk.AdColony")) {
                        return;
                    }
                    rewardVideoAd = new AdcolonyRewardVideoAd(activity, entry.getKey());
                    break;
                case applovin:
                    if (!isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
                        return;
                    }
                    // AppLovin, InMobi and Mintegral set up their SDK inside the loop, so the
                    // setup repeats for every placement that lists the network.
                    AppLovinSdk.initializeSdk(activity);
                    rewardVideoAd = new ApplovinRewardVideoAd(activity, entry.getKey());
                    break;
                case unity:
                    if (!isClassAvailable("com.unity3d.ads.UnityAds")) {
                        return;
                    }
                    rewardVideoAd =   new UnityRewardVideoAd(activity, entry.getKey());
                    break;
                case inmobi:
                    if (!isClassAvailable("com.inmobi.sdk.InMobiSdk")) {
                        return;
                    }
                    if (MediationSettings.testMode) {
                        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                    }
                    InMobiSdk.init(activity,RewardVideoAdManager.getAppId(AdPlatform.inmobi));
                    rewardVideoAd =   new InmobiRewardVideoAd(activity, entry.getKey());
                    break;
                case mintegral:
                    if (!isClassAvailable("com.mintegral.msdk.MIntegralSDK")) {
                        return;
                    }
                    MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                    // The configuration map is built from the app id and app key that
                    // RewardVideoAdManager returns for Mintegral. init then takes the application
                    // context rather than the activity.
                    Map<String, String> sdkInfo = sdk.getMTGConfigurationMap(RewardVideoAdManager.getAppId(AdPlatform.mintegral), RewardVideoAdManager.getAppKey(AdPlatform.mintegral));
                    sdk.init(sdkInfo, activity.getApplication());
                    rewardVideoAd =   new MintegralRewardVideoAd(activity, entry.getKey());
                    break;
            }
            // The listener is attached only after the adapter constructor has already run init and
            // started a load.
            rewardVideoAd.setRewardVideoAdListener(listener);
            ads.put(entry.getKey(), rewardVideoAd);
        }
    }

    /**
     * Class.forName loads and initializes the class. A missing class is logged under the
     * ClassNotFound tag and reported as false.
     */
    private boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            LogUtil.e("ClassNotFound", className);
            return false;
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns true only when an adapter exists for the placement and reports ready. The adapter's
     * adIsReady may itself start a new load when it answers false.
     */
    protected boolean showAd(String placementId) {
        if (ads != null && ads.containsKey(placementId) && ads.get(placementId).adIsReady()) {
            ads.get(placementId).show();
            return true;
        }
        return false;
    }

    protected boolean isAdReady(String placementId) {
        if (ads != null && ads.containsKey(placementId)) {
            return ads.get(placementId).adIsReady();
        }
        return false;
    }

    /**
     * resume, pause, stop and destroy pass the activity's lifecycle to every adapter in the group;
     * an adapter may ignore them.
     */
    protected void resumeAds() {
        if(ads != null) {
            for (Map.Entry<String, BaseRewardVideoAd> entry : ads.entrySet()) {
                entry.getValue().onActivityResume();
            }
        }
    }

    protected void pauseAds() {
        if(ads != null) {
            for (Map.Entry<String, BaseRewardVideoAd> entry : ads.entrySet()) {
                entry.getValue().onActivityPause();
            }
        }
    }

    protected void stopAds() {
        if(ads != null) {
            for (Map.Entry<String, BaseRewardVideoAd> entry : ads.entrySet()) {
                entry.getValue().onActivityStop();
            }
        }
    }

    protected void destroyAds() {
        if(ads != null) {
            for (Map.Entry<String, BaseRewardVideoAd> entry : ads.entrySet()) {
                entry.getValue().onActivityDestroy();
            }
        }
    }

    /**
     * Returns 1, -1 or 0 by comparing the ints directly, so no subtraction can overflow. For
     * example, 2 against 5 gives -1.
     */
    public int comparePriority(@NonNull AdNetworkGroup o) {
        if (priority > o.priority) {
            return 1;
        } else if (priority < o.priority) {
            return -1;
        } else {
            return 0;
        }
    }
}
