// Stand-in for Google Mobile Ads (the ad event listener of an AdLoader): every callback is a no-op unless overridden;
// the stand-in calls them on the main thread (load failure from AdLoader, impression/click/open/close from
// NativeAdView).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
