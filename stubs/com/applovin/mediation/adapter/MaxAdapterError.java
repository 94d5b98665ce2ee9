// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.adapter.MaxAdapterError, the error an adapter reports):
// a MAX code and message, optionally with the third-party network's code and message.
package com.applovin.mediation.adapter;

public class MaxAdapterError {

    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-1, "Unspecified error");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(-2, "Internal error");
    public static final MaxAdapterError BAD_REQUEST = new MaxAdapterError(-3, "Bad request");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(-4, "No connection");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-5, "Invalid configuration");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No fill");

    private final int errorCode;
    private final String errorMessage;
    /**
     * This stub has no getters for the third-party code and message, unlike the SDK's
     * MaxAdapterError, so only toString shows them.
     */
    private final int thirdPartyErrorCode;
    private final String thirdPartyErrorMessage;

    public MaxAdapterError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, 0, "");
    }

    public MaxAdapterError(int errorCode, String errorMessage, int thirdPartyErrorCode, String thirdPartyErrorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.thirdPartyErrorCode = thirdPartyErrorCode;
        this.thirdPartyErrorMessage = thirdPartyErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{code=" + errorCode + ", message=" + errorMessage
                + ", thirdPartyCode=" + thirdPartyErrorCode + ", thirdPartyMessage=" + thirdPartyErrorMessage + "}";
    }
}
