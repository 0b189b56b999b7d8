/*
 * Error reported by the server in a well-formed response, keeping its code and message.
 */
package link.enjoy.admediation.utils.net;

public class ServerError extends ResponseError {

    public ServerError(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
