package link.enjoy.admediation;

import android.util.Log;

/**
 * Log calls over android.util.Log. A null message is logged as "null".
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Requests and answers of the mediation server.
     */
    public static void net(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
