// Stand-in for Google Mobile Ads (options of a native ad request): AdChoices corner and multiple images. The
// stand-in shows its "AdChoices" mark in the chosen corner of the NativeAdView.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {

    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    private final int adChoicesPlacement;
    private final boolean requestMultipleImages;

    private NativeAdOptions(Builder builder) {
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.requestMultipleImages = builder.requestMultipleImages;
    }

    /** Read by the stand-in's AdLoader to place the AdChoices mark. */
    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    @Override
    public String toString() {
        return "NativeAdOptions{adChoicesPlacement=" + adChoicesPlacement
                + ", requestMultipleImages=" + requestMultipleImages + "}";
    }

    public static final class Builder {

        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
        private boolean requestMultipleImages;

        public Builder() {
        }

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
