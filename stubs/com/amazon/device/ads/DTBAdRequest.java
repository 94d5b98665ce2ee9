// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdRequest, a bid request): with no ad server the answer is an
// honest failure, AdError "no fill" (or "not initialized" before AdRegistration.getInstance), given to the callback
// on the main thread. No network.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class DTBAdRequest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes != null ? sizes.clone() : new DTBAdSize[0];
    }

    public void loadAd(final DTBAdCallback callback) {
        final String what = Arrays.toString(sizes);
        System.out.println("Amazon APS stand-in: bid request for " + what);
        handler.post(() -> {
            AdError error = new AdError(AdRegistration.isRegistered() ? "no fill" : "not initialized");
            System.out.println("Amazon APS stand-in: bid request for " + what + " failed: " + error);
            if (callback != null) {
                callback.onFailure(error);
            }
        });
    }
}
