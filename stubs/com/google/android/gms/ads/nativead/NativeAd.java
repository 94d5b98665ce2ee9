// Stand-in for Google Mobile Ads (a loaded native ad): the assets the project reads, destroy(), the
// load listener and the Image asset. The stand-in's AdLoader delivers a subclass carrying placeholder assets. The two
// protected methods are the stand-in's own link to NativeAdView (which reports impression and clicks through them);
// a subclass made elsewhere (e.g. a test's ad without a headline) may leave them as they are.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {

    public NativeAd() {
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract MediaContent getMediaContent();

    public abstract ResponseInfo getResponseInfo();

    public abstract void destroy();

    /** The listener that impressions and clicks of this ad are reported to; null when none (or destroyed). */
    protected AdListener getAdListener() {
        return null;
    }

    /** The AdChoices corner (NativeAdOptions.ADCHOICES_*) NativeAdView shows its "AdChoices" mark in. */
    protected int getAdChoicesPlacement() {
        return NativeAdOptions.ADCHOICES_TOP_RIGHT;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {

        public Image() {
        }

        public abstract Drawable getDrawable();
    }
}
