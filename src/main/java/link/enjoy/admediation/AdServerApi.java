/*
 * Builds the ad server's URLs from serverAddress and the app key held by AdConfigManager, and
 * sends config, placement, event and reward requests through HttpRequest. loadAdConfig replaces
 * AdConfigManager's whole placement map. Event and reward posts wrap their data map as one JSON
 * string under "data" and add common fields. A failed reward report is logged to shared
 * preferences and posted again until one attempt succeeds.
 */
package link.enjoy.admediation;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import link.enjoy.admediation.utils.SharedPreferencesUtils;
import link.enjoy.admediation.utils.net.HttpRequest;
import link.enjoy.admediation.utils.net.HttpRequestCallBack;
import link.enjoy.admediation.utils.net.ResponseError;

import org.json.JSONObject;

class AdServerApi {

    /**
     * Shared by loadPlacement and loadAdConfig and returned to their callers. postEvent and
     * reportReward create a new client for each request.
     */
    private static HttpRequest httpClient = new HttpRequest();

    /**
     * The server's base address (EnjoyMediation.setServerAddress), read when a request is made.
     * The URLs' first placeholder is that address, the second the app key. The third, where
     * present, is the placement id or the event name.
     */
    static String serverAddress = "https://sdk.mediation.example";
    /**
     * For example, address A and app key K give A/ad-server/adnetwork/load/K.gson.
     */
    private static String adLoadUrl = "%s/ad-server/adnetwork/load/%s.gson";
    private static String placementLoadUrl = "%s/ad-server/adnetwork/load/%s/%s.gson";
    private static String eventUrl = "%s/ad-server/event/%s/%s.gson";
    private static String rewardUrl = "%s/ad-server/adnetwork/reward/%s.gson";

    protected static HttpRequest loadPlacement(String placementId, final HttpRequestCallBack callback) {
        httpClient.get(String.format(placementLoadUrl, serverAddress, AdConfigManager.getInstance().getAppKey(),placementId), null, callback);
        return httpClient;
    }

    public static HttpRequest postEvent(String eventName, Map<String, String> data, HttpRequestCallBack callBack) {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("data", new JSONObject(data).toString());
        String url = String.format(eventUrl, serverAddress, AdConfigManager.getInstance().getAppKey(),eventName);
        HttpRequest httpClient = new HttpRequest();
        httpClient.post(url, addCommonParams(bodyParams), callBack);
        return httpClient;
    }

    /**
     * Adds the package name, a fixed sdkVersion, the current time in milliseconds as lid and the
     * device language, changing the given map in place; a null map is replaced by a new one.
     * EnjoyMediation.context must already be set.
     */
    private static Map<String, String> addCommonParams(Map<String, String> bodyParams) {
        if (null == bodyParams) {
            bodyParams = new HashMap<>();
        }
        bodyParams.put("bundle", EnjoyMediation.context.getPackageName());
        bodyParams.put("sdkVersion","1");
        bodyParams.put("lid",String.valueOf(System.currentTimeMillis()));
        bodyParams.put("lang", DeviceUtil.getLanguage(EnjoyMediation.context));
        return bodyParams;
    }

    protected static HttpRequest loadAdConfig(final RewardCallback callback) {

        httpClient.get(String.format(adLoadUrl, serverAddress, AdConfigManager.getInstance().getAppKey()), null,new HttpRequestCallBack() {
            @Override
            protected void onResponse(JsonObject data) {
                // The response body is read as a JSON object from placement id to AdInfoBean. The
                // earlier map is dropped, and callback.onSuccess runs only after the new map is
                // stored.
                HashMap<String,AdInfoBean> adInfoMap = new Gson().fromJson(data, new TypeToken<HashMap<String,AdInfoBean>>(){}.getType());
                AdConfigManager.getInstance().setAdInfoMap(adInfoMap);
                callback.onSuccess();
            }

            @Override
            protected void onError(ResponseError error) {
                super.onError(error);
                callback.onError(error);
            }
        });
        return httpClient;
    }

    public static void reportReward(final Context context, final Map<String, String> data) {
        final Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("data", new JSONObject(data).toString());
        String url = String.format(rewardUrl, serverAddress, AdConfigManager.getInstance().getAppKey());
        HttpRequest httpClient = new HttpRequest();
        httpClient.post(url, addCommonParams(bodyParams), new HttpRequestCallBack() {
            @Override
            protected void onResponse(JsonObject response) {
                // Both success and failure use the same Gson serialization of the unchanged data
                // map, so a success removes exactly the entry a failed attempt stored.
                SharedPreferencesUtils.removeRewardLog(context,new Gson().toJson(data));
            }
            @Override
            protected void onError(ResponseError error) {
                super.onError(error);
                // Each failed attempt stores the entry again and schedules one more attempt, so
                // attempts continue every 30 seconds until the server answers.
                SharedPreferencesUtils.addRewardLog(context,new Gson().toJson(data));
                // retry the report after 30 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportReward(context,data);
                    }
                }, 30000);
            }
        });
    }

}
