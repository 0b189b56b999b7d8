/*
 * An ad network's failure as platform, message and code, built by the adapters when a load fails
 * and passed to dispatchErrorEvent.
 */
package link.enjoy.admediation;

/**
 * An ad network's error, handed to RewardVideoAdListener.onAdError.
 */
public class AdError {

    private AdPlatform platform;
    private String message;
    private int code;

    public AdError(AdPlatform platform, String message, int code) {
        this.platform = platform;
        this.message = message;
        this.code = code;
    }

    public AdPlatform getPlatform() {
        return platform;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // For example, AdError(adcolony, "Request Not Filled:z1", -1) prints as "adcolony error
        // -1: Request Not Filled:z1".
        return platform + " error " + code + ": " + message;
    }
}
