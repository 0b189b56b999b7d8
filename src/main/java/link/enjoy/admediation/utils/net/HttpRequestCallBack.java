/*
 * Receives the outcome of an HTTP request. onResponse gets the data of a success response, and
 * onError by default only logs the failure's code and message.
 */
package link.enjoy.admediation.utils.net;

import com.google.gson.JsonObject;

import link.enjoy.admediation.LogUtil;

public abstract class HttpRequestCallBack
{
    private static final String TAG = "HttpRequestCallBack";

    protected abstract void onResponse(JsonObject object);

    protected void onError(ResponseError error) {
        LogUtil.e(TAG, "errorCode:" + error.getErrorCode() + "errorMsg:" + error.getErrorMsg());
    }
}
