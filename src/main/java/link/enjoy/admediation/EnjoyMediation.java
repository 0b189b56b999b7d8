package link.enjoy.admediation;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import link.enjoy.admediation.utils.SharedPreferencesUtils;
import link.enjoy.admediation.utils.net.ResponseError;

/**
 * The start. The app's activity calls init, then hands on its onResume, onPause, onStop and
 * onDestroy. RewardVideoAd reads the instance.
 */
public class EnjoyMediation {

    /**
     * The application context, read by AdServerApi and DeviceUtil.
     */
    static Context context;

    private static EnjoyMediation instance;

    /**
     * Null until the ad config has loaded.
     */
    private RewardVideoAdManager rewardVideoAdManager;

    /**
     * Null before init.
     */
    public static EnjoyMediation getInstance() {
        return instance;
    }

    /**
     * Sends again each reward report that failed before, then loads the ad config; the adapters
     * start loading once it is there. The listener gets every placement's callbacks.
     */
    public static void init(final Activity activity, String appKey, final RewardVideoAdListener listener) {
        context = activity.getApplicationContext();
        final EnjoyMediation mediation = new EnjoyMediation();
        instance = mediation;
        AdConfigManager.getInstance().setAppKey(appKey);
        List<String> rewardLogs = SharedPreferencesUtils.getRewardLogs(context);
        if (rewardLogs != null) {
            for (String log : rewardLogs) {
                Map<String, String> data = new Gson().fromJson(log, new TypeToken<Map<String, String>>(){}.getType());
                AdServerApi.reportReward(context, data);
            }
        }
        AdServerApi.loadAdConfig(new RewardCallback() {
            @Override
            public void onSuccess() {
                mediation.rewardVideoAdManager = new RewardVideoAdManager(activity, listener);
            }

            @Override
            public void onError(ResponseError error) {
                LogUtil.e("EnjoyMediation", "ad config not loaded: " + error.getErrorCode() + " " + error.getErrorMsg());
            }
        });
    }

    /**
     * Test mode: AdMob and Facebook take the test device ids, InMobi logs at DEBUG and Facebook
     * crashes on integration errors. Set it before init.
     */
    public static void setTestMode(boolean testMode) {
        MediationSettings.testMode = testMode;
    }

    /**
     * This device's test id for AdMob or Facebook, used in test mode.
     */
    public static void setTestDevice(AdPlatform platform, String deviceId) {
        MediationSettings.platformSettings.put(platform.name(), deviceId);
    }

    /**
     * The mediation server's base address, such as "https://host"; set it before init.
     */
    public static void setServerAddress(String address) {
        AdServerApi.serverAddress = address;
    }

    RewardVideoAdManager getRewardVideoAdManager() {
        return rewardVideoAdManager;
    }

    public void onResume() {
        if (rewardVideoAdManager != null) {
            rewardVideoAdManager.resumeAll();
        }
    }

    public void onPause() {
        if (rewardVideoAdManager != null) {
            rewardVideoAdManager.pauseAll();
        }
    }

    public void onStop() {
        if (rewardVideoAdManager != null) {
            rewardVideoAdManager.stopAll();
        }
    }

    public void onDestroy() {
        if (rewardVideoAdManager != null) {
            rewardVideoAdManager.destroyAll();
        }
    }
}
