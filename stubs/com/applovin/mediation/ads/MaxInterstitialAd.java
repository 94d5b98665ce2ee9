// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxInterstitialAd, the full-screen ad): loadAd()
// reports onAdLoaded on the main thread (a blank ad unit id fails the load); showAd() opens a plain full-screen Dialog
// saying "Ad placeholder" with a "Close" button and calls onAdDisplayed; a click on the placeholder calls onAdClicked;
// closing it (button or back) calls onAdHidden. No network; each event is printed.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxInterstitialAd {

    private static final String FORMAT = "INTER";

    private final String adUnitId;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> localExtraParameters = new LinkedHashMap<>();
    private MaxAdListener listener;
    private boolean ready;
    private Dialog dialog;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        log("interstitial created for ad unit " + adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Stored only so that loadAd can print the keys; the real SDK passes local extra parameters on
     * to the mediation adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void loadAd() {
        if (destroyed) {
            log("interstitial loadAd ignored: ad destroyed (ad unit " + adUnitId + ")");
            return;
        }
        log("interstitial load requested for ad unit " + adUnitId + ", local extras " + localExtraParameters.keySet());
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId) || adUnitId.trim().isEmpty()) {
                ready = false;
                StandInMaxError error = new StandInMaxError(StandInMaxError.INVALID_AD_UNIT_ID, "Invalid ad unit id");
                log("interstitial onAdLoadFailed " + error);
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
                return;
            }
            ready = true;
            MaxAd ad = newAd();
            log("interstitial onAdLoaded " + ad);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        if (destroyed) {
            log("interstitial showAd ignored: ad destroyed (ad unit " + adUnitId + ")");
            return;
        }
        log("interstitial show requested for ad unit " + adUnitId);
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            MaxAd ad = newAd();
            StandInMaxError error = null;
            if (dialog != null) {
                error = new StandInMaxError(StandInMaxError.ALREADY_SHOWING, "An ad is already showing");
            } else if (!ready) {
                error = new StandInMaxError(StandInMaxError.NOT_READY, "Ad is not ready");
            } else if (activity.isFinishing() || activity.isDestroyed()) {
                error = new StandInMaxError(StandInMaxError.ACTIVITY_GONE, "Activity is finishing or destroyed");
            }
            if (error != null) {
                log("interstitial onAdDisplayFailed " + error);
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, error);
                }
                return;
            }
            ready = false;
            dialog = buildDialog(ad);
            dialog.show();
            log("interstitial onAdDisplayed " + ad);
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            Dialog showing = dialog;
            dialog = null;
            showing.dismiss();
        }
        log("interstitial destroyed (ad unit " + adUnitId + ")");
    }

    private Dialog buildDialog(MaxAd ad) {
        Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.rgb(255, 236, 179));

        TextView text = new TextView(activity);
        text.setText("Ad placeholder\n(AppLovin MAX stand-in, interstitial)\nad unit " + adUnitId);
        text.setTextColor(Color.BLACK);
        text.setTextSize(22f);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button close = new Button(activity);
        close.setText("Close");
        close.setContentDescription("Close");
        close.setOnClickListener(v -> {
            log("interstitial closed by the user");
            d.dismiss();
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        root.setOnClickListener(v -> clicked(ad));
        text.setOnClickListener(v -> clicked(ad));

        d.setContentView(root);
        d.setCancelable(true);
        d.setOnDismissListener(di -> {
            if (destroyed || dialog != d) {
                return;
            }
            dialog = null;
            log("interstitial onAdHidden " + ad);
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        return d;
    }

    private void clicked(MaxAd ad) {
        if (destroyed) {
            return;
        }
        log("interstitial onAdClicked " + ad);
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    private MaxAd newAd() {
        return new StandInMaxAd(FORMAT, adUnitId);
    }

    private static void log(String message) {
        System.out.println("AppLovin stand-in: " + message);
    }
}
