// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdk, the SDK entry point): one shared instance per
// application; initializeSdk answers its listener on the main thread with a configuration. No network.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {

    /** Version code of this stand-in (it stands in for SDK 11.5.3). */
    public static final int VERSION_CODE = 11050300;

    private static AppLovinSdk instance;

    private final Context applicationContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AppLovinSdkConfiguration configuration =
            new AppLovinSdkConfiguration(AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN);
    private AppLovinSdkSettings settings;
    private String mediationProvider;
    private boolean initialized;

    private AppLovinSdk(Context applicationContext, AppLovinSdkSettings settings) {
        this.applicationContext = applicationContext;
        this.settings = settings;
    }

    public static AppLovinSdk getInstance(Context context) {
        return getInstance(null, context);
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new AppLovinSdk(app, settings != null ? settings : new AppLovinSdkSettings(app));
        } else if (settings != null) {
            instance.settings = settings;
        }
        return instance;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    /**
     * The provider is only kept for getMediationProvider and the init printout here; nothing is
     * sent anywhere, as the real SDK would do with its requests.
     */
    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
        System.out.println("AppLovin stand-in: mediation provider set to " + mediationProvider);
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /** The application context the SDK was created with (used by the mediation adapter base). */
    public Context getApplicationContext() {
        return applicationContext;
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        System.out.println("AppLovin stand-in: initializing SDK (mediation provider " + mediationProvider
                + ", verbose logging " + settings.isVerboseLoggingOn() + ", user consent "
                + AppLovinPrivacySettings.hasUserConsentValue() + ")");
        mainHandler.post(() -> {
            initialized = true;
            System.out.println("AppLovin stand-in: SDK initialized, consent dialog state "
                    + configuration.getConsentDialogState());
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
