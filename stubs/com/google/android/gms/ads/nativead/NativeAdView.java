// Stand-in for Google Mobile Ads (the view that holds a native ad's asset views): a FrameLayout that keeps the asset
// views set on it (setHeadlineView etc.); setNativeAd(ad) records the ad, shows a small "AdChoices" mark in the
// ad's AdChoices corner and makes the asset views clickable. The ad's AdListener gets, on the main thread:
// onAdImpression once when the view with the ad is attached to a window; onAdClicked then onAdOpened when an asset
// view is clicked (a plain full-screen "landing page" placeholder opens when the view sits in an Activity), and
// onAdClosed when that placeholder is closed. Inflatable from layout XML.
package com.google.android.gms.ads.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

public final class NativeAdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View starRatingView;
    private View storeView;

    private NativeAd nativeAd;
    private boolean impressionRecorded;
    private TextView adChoicesMark;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public void setNativeAd(NativeAd ad) {
        unregisterAssetViews();
        nativeAd = ad;
        impressionRecorded = false;
        if (ad == null) return;

        View.OnClickListener click = this::onAssetClicked;
        for (View view : assetViews()) {
            if (view != null) view.setOnClickListener(click);
        }
        showAdChoicesMark(ad.getAdChoicesPlacement());
        System.out.println("GoogleMobileAds stand-in: native ad view holds ad \"" + ad.getHeadline() + "\"");
        if (isAttachedToWindow()) recordImpressionLater();
    }

    public void destroy() {
        unregisterAssetViews();
        nativeAd = null;
        System.out.println("GoogleMobileAds stand-in: native ad view destroyed");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null && !impressionRecorded) recordImpressionLater();
    }

    /**
     * Only these eight asset slots get click listeners here. The SDK's NativeAdView also takes
     * advertiser, image and AdChoices views, which this stub lacks.
     */
    private View[] assetViews() {
        return new View[] {mediaView, headlineView, bodyView, callToActionView, iconView, priceView,
                starRatingView, storeView};
    }

    private void unregisterAssetViews() {
        if (nativeAd == null) return;
        for (View view : assetViews()) {
            if (view != null) view.setOnClickListener(null);
        }
        if (adChoicesMark != null) {
            removeView(adChoicesMark);
            adChoicesMark = null;
        }
    }

    private void showAdChoicesMark(int placement) {
        adChoicesMark = new TextView(getContext());
        adChoicesMark.setText("AdChoices");
        adChoicesMark.setTextSize(10f);
        adChoicesMark.setTextColor(Color.BLACK);
        adChoicesMark.setBackgroundColor(Color.rgb(0xFF, 0xF5, 0xC0));
        adChoicesMark.setPadding(4, 2, 4, 2);
        int gravity;
        switch (placement) {
            case NativeAdOptions.ADCHOICES_TOP_LEFT: gravity = Gravity.TOP | Gravity.START; break;
            case NativeAdOptions.ADCHOICES_BOTTOM_RIGHT: gravity = Gravity.BOTTOM | Gravity.END; break;
            case NativeAdOptions.ADCHOICES_BOTTOM_LEFT: gravity = Gravity.BOTTOM | Gravity.START; break;
            default: gravity = Gravity.TOP | Gravity.END; break;
        }
        addView(adChoicesMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    private void recordImpressionLater() {
        final NativeAd ad = nativeAd;
        mainHandler.post(() -> {
            if (ad != nativeAd || impressionRecorded) return;
            impressionRecorded = true;
            System.out.println("GoogleMobileAds stand-in: impression of native ad \"" + ad.getHeadline() + "\"");
            AdListener listener = ad.getAdListener();
            if (listener != null) listener.onAdImpression();
        });
    }

    private void onAssetClicked(View clicked) {
        NativeAd ad = nativeAd;
        if (ad == null) return;
        System.out.println("GoogleMobileAds stand-in: click on native ad \"" + ad.getHeadline() + "\"");
        AdListener listener = ad.getAdListener();
        // Without an AdListener the click ends here, so no landing page opens. The SDK opens the
        // ad's click destination whether or not a listener is set.
        if (listener == null) return;
        listener.onAdClicked();

        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        showLandingPlaceholder((Activity) context, listener);
        listener.onAdOpened();
    }

    private void showLandingPlaceholder(Activity activity, final AdListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        page.setPadding(32, 32, 32, 32);

        TextView text = new TextView(activity);
        text.setText("Ad landing page placeholder (Google Mobile Ads stand-in)");
        text.setTextColor(Color.BLACK);
        text.setTextSize(18f);
        text.setGravity(Gravity.CENTER);
        page.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        page.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(page);
        dialog.setOnDismissListener(d -> {
            System.out.println("GoogleMobileAds stand-in: ad landing page placeholder closed");
            listener.onAdClosed();
        });
        dialog.show();
        System.out.println("GoogleMobileAds stand-in: ad landing page placeholder opened");
    }
}
