/*
 * A failed request's code and message, both strings; HttpRequestCallBack.onError receives it, as a
 * ServerError or a NetError in HttpRequestTest.
 */
package link.enjoy.admediation.utils.net;

/**
 * A failed request: its code and message.
 */
public class ResponseError {
    private String code;
    private String message;

    public ResponseError(String errorCode, String errorMessage) {
        this.code = errorCode;
        this.message = errorMessage;
    }

    public String getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }
}
