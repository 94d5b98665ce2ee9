// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxAdView, the banner view): a plain FrameLayout that,
// after loadAd(), shows an "Ad placeholder" text and tells its listener onAdLoaded on the main thread; a click on the
// placeholder calls onAdClicked. A blank ad unit id fails the load. No network; each event is printed.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> localExtraParameters = new LinkedHashMap<>();
    private MaxAdViewAdListener listener;
    private TextView placeholder;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = AppLovinSdkUtils.isTablet(context) ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
        log("banner view created for ad unit " + adUnitId + " (" + format.getLabel() + ")");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Stored only so that loadAd can print the keys; the real SDK passes local extra parameters on
     * to the mediation adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        if (destroyed) {
            log("banner loadAd ignored: view destroyed (ad unit " + adUnitId + ")");
            return;
        }
        log("banner load requested for ad unit " + adUnitId + ", local extras " + localExtraParameters.keySet());
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId) || adUnitId.trim().isEmpty()) {
                StandInMaxError error = new StandInMaxError(StandInMaxError.INVALID_AD_UNIT_ID, "Invalid ad unit id");
                log("banner onAdLoadFailed " + error);
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
                return;
            }
            showPlaceholder();
            MaxAd ad = newAd();
            log("banner onAdLoaded " + ad);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    /**
     * Only flips a flag that nothing else in this stub reads, so the placeholder banner is never
     * reloaded; the real MaxAdView keeps reloading its banner on a refresh interval until
     * stopAutoRefresh is called.
     */
    public void startAutoRefresh() {
        if (!autoRefresh) {
            autoRefresh = true;
            log("banner auto refresh started (ad unit " + adUnitId + ")");
        }
    }

    public void stopAutoRefresh() {
        if (autoRefresh) {
            autoRefresh = false;
            log("banner auto refresh stopped (ad unit " + adUnitId + ")");
        }
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        placeholder = null;
        log("banner destroyed (ad unit " + adUnitId + ")");
    }

    private void showPlaceholder() {
        if (placeholder == null) {
            placeholder = new TextView(getContext());
            placeholder.setBackgroundColor(Color.rgb(255, 236, 179));
            placeholder.setTextColor(Color.BLACK);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setOnClickListener(v -> {
                MaxAd ad = newAd();
                log("banner onAdClicked " + ad);
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            });
            addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        placeholder.setText("Ad placeholder (AppLovin MAX stand-in, " + format.getLabel() + ")\nad unit " + adUnitId);
    }

    private MaxAd newAd() {
        return new StandInMaxAd(format.getLabel(), adUnitId);
    }

    private static void log(String message) {
        System.out.println("AppLovin stand-in: " + message);
    }
}
