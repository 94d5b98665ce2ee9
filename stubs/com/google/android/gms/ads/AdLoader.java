// Stand-in for Google Mobile Ads (AdLoader, the loader of native ads). No network: loadAd answers on the main
// thread from the ad unit id alone.
// Rule (as the real SDK treats a bad ad unit id): an ad unit id that is null, empty, or not of the AdMob form
// "ca-app-pub-<digits>/<digits>" fails with LoadAdError code AdRequest.ERROR_CODE_INVALID_REQUEST (1) through
// AdListener.onAdFailedToLoad. Any well-formed id loads: the for-native-ad listener gets a NativeAd with plain
// placeholder assets (headline "Ad placeholder", body, call to action, a solid-colour icon, price, store, star
// rating, media content, a fresh response id). Impression/click/open/close come later from NativeAdView.
// Events are printed as "GoogleMobileAds stand-in: ...".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.UUID;
import java.util.regex.Pattern;

public class AdLoader {

    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private final Context context;
    private final String adUnitId;
    private final NativeAdOptions nativeAdOptions;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeAdOptions = builder.nativeAdOptions != null ? builder.nativeAdOptions : new NativeAdOptions.Builder().build();
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        System.out.println("GoogleMobileAds stand-in: load native ad for ad unit \"" + adUnitId + "\" " + request
                + " " + nativeAdOptions + " " + MobileAds.getRequestConfiguration());
        final boolean valid = adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
        mainHandler.post(() -> {
            if (!valid) {
                LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "Invalid request: malformed ad unit id \"" + adUnitId + "\"");
                System.out.println("GoogleMobileAds stand-in: native ad failed to load: " + error);
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            // Only the AdChoices placement from the native ad options reaches the ad; the other
            // options are printed but have no effect here.
            PlaceholderNativeAd ad = new PlaceholderNativeAd(adUnitId, adListener,
                    nativeAdOptions.getAdChoicesPlacement(), context);
            System.out.println("GoogleMobileAds stand-in: native ad loaded for ad unit \"" + adUnitId + "\": "
                    + ad.getResponseInfo());
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(ad);
        });
    }

    public static class Builder {

        private final Context context;
        private final String adUnitId;
        private NativeAdOptions nativeAdOptions;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) throw new NullPointerException("context cannot be null");
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The loaded ad: plain placeholder assets. */
    private static final class PlaceholderNativeAd extends NativeAd {

        private final String adUnitId;
        private final AdListener adListener;
        private final int adChoicesPlacement;
        private final Image icon;
        private final MediaContent mediaContent;
        private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString());
        private boolean destroyed;

        PlaceholderNativeAd(String adUnitId, AdListener adListener, int adChoicesPlacement, Context context) {
            this.adUnitId = adUnitId;
            this.adListener = adListener;
            this.adChoicesPlacement = adChoicesPlacement;
            // The icon is a fixed 48 dp square, not an advertiser image; at a density of 2.0 that
            // is a 96 by 96 pixel drawable.
            final int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
            this.icon = new Image() {
                private final GradientDrawable drawable = new GradientDrawable();
                {
                    drawable.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                    drawable.setSize(size, size);
                }

                @Override
                public Drawable getDrawable() {
                    return drawable;
                }
            };
            this.mediaContent = new MediaContent() {
                @Override
                public String toString() {
                    return "MediaContent{placeholder image, no video}";
                }
            };
        }

        @Override
        public String getHeadline() {
            return "Ad placeholder";
        }

        @Override
        public String getBody() {
            return "Placeholder native ad from the Google Mobile Ads stand-in (ad unit " + adUnitId + ")";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public Image getIcon() {
            return icon;
        }

        @Override
        public String getPrice() {
            return "Free";
        }

        @Override
        public String getStore() {
            return "Google Play";
        }

        @Override
        public Double getStarRating() {
            return 4.5;
        }

        @Override
        public MediaContent getMediaContent() {
            return mediaContent;
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        /**
         * Unlike the real destroy, which frees the ad's resources, this one only sets a flag and
         * prints once; repeated calls do nothing, and afterwards getAdListener returns null, so
         * later view events reach no listener.
         */
        @Override
        public synchronized void destroy() {
            if (destroyed) return;
            destroyed = true;
            System.out.println("GoogleMobileAds stand-in: native ad destroyed (" + responseInfo + ")");
        }

        @Override
        protected synchronized AdListener getAdListener() {
            return destroyed ? null : adListener;
        }

        @Override
        protected int getAdChoicesPlacement() {
            return adChoicesPlacement;
        }
    }
}
