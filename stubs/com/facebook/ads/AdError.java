// Stand-in for the Facebook Audience Network SDK: AdError.
// An error code and message handed to onError.
package com.facebook.ads;

public class AdError {
    /** Code of a load with an empty or null placement id. */
    public static final int INVALID_PLACEMENT_ERROR_CODE = 1002;
    /** Code of a show with no loaded ad. */
    public static final int AD_NOT_LOADED_ERROR_CODE = 2001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
