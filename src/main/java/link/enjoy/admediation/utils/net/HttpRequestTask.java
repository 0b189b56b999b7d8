/*
 * Runs one form-encoded HTTP GET or POST in the background and turns the reply into a callback on
 * the main thread. The URL is the first execute argument. doInBackground adds device identifiers
 * to the parameters and sends the request, recording an error code and message in fields when it
 * fails. onPostExecute parses the body as BaseResponse JSON and calls onResponse or onError. The
 * parameter string is extended in place, and since an AsyncTask instance runs once, the suffix is
 * added once.
 */
package link.enjoy.admediation.utils.net;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import link.enjoy.admediation.DeviceUtil;
import link.enjoy.admediation.LogUtil;

class HttpRequestTask extends AsyncTask<String, Void, String>
{
    private String method = "GET";
    /**
     * Set only when sendHttp returns null: the HTTP status, or "-1" after an exception.
     * handleResult reports them as a NetError.
     */
    private String errorCode;
    private String errorMessage;
    private HttpRequestCallBack callback;
    private String params;
    /**
     * Final request URL, including the query for a GET, kept for the response log.
     */
    String lastUrl;

    public HttpRequestTask(String params, String method, HttpRequestCallBack callback)
    {
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings)
    {
        return executeRequest(strings);
    }


    @Override
    protected void onPostExecute(String s)
    {
        handleResult(s);
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
        reportProgress(values);
    }

    protected String executeRequest(String... strings) {
        if (isCancelled()) {
            return null;
        }

        if (strings.length == 0) {
            return null;
        }

        Map map = new HashMap();
        map.put("device_id", DeviceUtil.getAndroidId());
        map.put("ads_id", DeviceUtil.getGoogleAdsId());
        // The identifiers go as URL-encoded JSON. For example, params "a=1" becomes
        // "a=1&deviceIds=" followed by the encoded object holding device_id and ads_id.
        params += "&deviceIds=" + URLEncoder.encode(new Gson().toJson(map));

        return sendHttp(strings[0], params);
    }

    protected void reportProgress(Void... values) {
        if (isCancelled()) {
            return;
        }

        super.onProgressUpdate(values);
    }

    protected void handleResult(String s) {
        super.onPostExecute(s);
        if (isCancelled()) {
            return;
        }

        LogUtil.net("EnjoyHttp-Response:",lastUrl);
        LogUtil.net("EnjoyHttp-Response:",s);

        // Without a callback the response is only logged.
        if (callback == null) {
            return;
        }
        if (s != null)
        {
            BaseResponse baseResponse = null;
            try
            {
                baseResponse = new Gson().fromJson(s, BaseResponse.class);
            }
            catch (JsonParseException e)
            {
                // reported below as an invalid response
            }
            // "1000" is the only success code. The response body is parsed as BaseResponse JSON;
            // an empty body, text that is not JSON or JSON with no code is a NetError "-1".
            if (baseResponse == null || baseResponse.getCode() == null)
            {
                callback.onError(new NetError("-1", "invalid response: " + s));
            }
            else if (baseResponse.getCode().equals("1000"))
            {
                callback.onResponse(baseResponse.getData());
            }
            else
            {
                callback.onError(new ServerError(baseResponse.getCode(), baseResponse.getMessage()));
            }
        }
        else
        {
            callback.onError(new NetError(errorCode, errorMessage));
        }
    }

    public static HttpURLConnection openConnection(String url)
    {
        try
        {
            URL serviceUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) serviceUrl.openConnection();
            // Connect and read each time out after 15 seconds, which shows up as an exception in
            // sendHttp and so as error code "-1".
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            return connection;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Callers get null instead of an exception when the URL cannot be parsed or opened.
            return null;
        }
    }

    /**
     * 发送Http请求
     */
    private String sendHttp(String urlStr, String params)
    {
        HttpURLConnection connection = null;
        try
        {
            if (method.equals("GET"))
                urlStr += (urlStr.contains("?")) ? ("&" + params) : ("?" + params);
            lastUrl = urlStr;
            LogUtil.net("EnjoyHttp-Url:",urlStr);
            LogUtil.net("EnjoyHttp-Params:",params);
            connection = openConnection(urlStr);
            connection.setRequestMethod(method);
            if (method.equals("POST"))
            {
                // Only a POST has a body: with output on, the platform's stack sends a GET as POST.
                connection.setDoOutput(true);
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(params.getBytes("utf-8"));
                dos.flush();
                dos.close();
            }
            // Only status 200 yields a body. Any other status leaves its code and reason phrase
            // for the error callback and returns null.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder body = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null)
                {
                    // readLine drops line breaks, so a multi-line body is joined into one line
                    // before JSON parsing.
                    body.append(line);
                }
                inputStreamReader.close();
                return body.toString();
            }
            else
            {
                errorCode = String.valueOf(responseCode);
                errorMessage = connection.getResponseMessage();
            }
        }
        catch (Exception e)
        {
            errorCode = "-1";
            errorMessage = e.getMessage();
        }
        finally
        {
            if (connection != null)
            {
                // Runs on every path, after the body has been read.
                connection.disconnect();// 关闭连接
            }
        }
        return null;
    }
}
