package link.enjoy.admediation.utils.net;

import com.google.gson.JsonObject;

/**
 * The server's answer: code "1000" with data, or another code with a message.
 */
class BaseResponse {
    private String code;
    private String message;
    private JsonObject data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}
