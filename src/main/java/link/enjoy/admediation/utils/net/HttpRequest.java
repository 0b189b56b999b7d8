package link.enjoy.admediation.utils.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request on an HttpRequestTask. The params are URL-encoded into one string; a null map
 * sends none. The callback gets the answer on the main thread.
 */
public class HttpRequest {

    public void get(String url, Map<String, String> params, HttpRequestCallBack callback) {
        new HttpRequestTask(encode(params), "GET", callback).execute(url);
    }

    public void post(String url, Map<String, String> params, HttpRequestCallBack callback) {
        new HttpRequestTask(encode(params), "POST", callback).execute(url);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }
}
