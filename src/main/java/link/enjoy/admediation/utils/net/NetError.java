package link.enjoy.admediation.utils.net;

/**
 * Transport failure. The code is the HTTP status, or "-1" after an exception or for a
 * 200 body that is not response JSON with a code.
 */
public class NetError extends ResponseError {
    public NetError(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
