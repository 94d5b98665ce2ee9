// Stand-in for Google Mobile Ads (the SDK entry point MobileAds): initialization and the global request
// configuration. initialize(context, listener) reports completion on the main thread with an adapter status map
// holding "com.google.android.gms.ads.MobileAds" -> READY (mediation adapters: none in this stand-in). Events are
// printed as "GoogleMobileAds stand-in: ...".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MobileAds {

    /**
     * getVersionString always returns this fixed text, not the version of a real SDK build.
     */
    private static final String VERSION = "20.6.0-stand-in";

    private static boolean mediationAdapterInitializationDisabled;
    private static boolean initialized;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /**
     * Here the flag only changes the initialize printout, whereas the real call stops mediation
     * adapters from starting.
     */
    public static synchronized void disableMediationAdapterInitialization(Context context) {
        mediationAdapterInitializationDisabled = true;
        System.out.println("GoogleMobileAds stand-in: mediation adapter initialization disabled");
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        synchronized (MobileAds.class) {
            System.out.println("GoogleMobileAds stand-in: initialize (" + (initialized ? "again" : "first time")
                    + ", mediation adapters " + (mediationAdapterInitializationDisabled ? "disabled" : "none")
                    + ", callback " + (listener != null ? "yes" : "no") + ")");
            initialized = true;
        }
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, AdapterStatus> map = new LinkedHashMap<>();
            map.put(MobileAds.class.getName(), () -> AdapterStatus.State.READY);
            final Map<String, AdapterStatus> statusMap = Collections.unmodifiableMap(map);
            InitializationStatus status = () -> statusMap;
            System.out.println("GoogleMobileAds stand-in: initialization complete: "
                    + MobileAds.class.getName() + "=" + AdapterStatus.State.READY);
            listener.onInitializationComplete(status);
        });
    }

    public static String getVersionString() {
        return VERSION;
    }

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("Null passed to setRequestConfiguration.");
        requestConfiguration = configuration;
        System.out.println("GoogleMobileAds stand-in: request configuration set: " + configuration);
    }
}
