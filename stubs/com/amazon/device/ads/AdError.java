// Stand-in for Amazon APS (com.amazon.device.ads.AdError, why a bid request got no bid).
package com.amazon.device.ads;

public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + message + "}";
    }
}
