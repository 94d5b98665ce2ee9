// Stand-in for the AppLovin MAX SDK (the MaxError objects the stand-in ads hand to their listeners).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxError;

final class StandInMaxError implements MaxError {
    static final int INVALID_AD_UNIT_ID = -1;
    static final int NOT_READY = -2;
    static final int ACTIVITY_GONE = -3;
    static final int ALREADY_SHOWING = -4;

    private final int code;
    private final String message;

    StandInMaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
