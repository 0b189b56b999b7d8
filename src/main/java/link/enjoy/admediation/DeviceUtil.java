package link.enjoy.admediation;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * Device facts sent with the server requests. getAndroidId and getGoogleAdsId read
 * EnjoyMediation.context and run on HttpRequestTask's background thread.
 */
public class DeviceUtil {

    /**
     * The first 8 characters of a random UUID.
     */
    public static String getShortUuid() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(EnjoyMediation.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Empty when Google Play services can't give the advertising id. Not on the main thread.
     */
    public static String getGoogleAdsId() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(EnjoyMediation.context).getId();
        } catch (Exception e) {
            LogUtil.e("DeviceUtil", e.getMessage());
            return "";
        }
    }
}
