// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinPrivacySettings, the user's GDPR consent for the SDK):
// keeps the value in memory and prints it.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    private static Boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        AppLovinPrivacySettings.hasUserConsent = hasUserConsent;
        System.out.println("AppLovin stand-in: user consent set to " + hasUserConsent);
    }

    static Boolean hasUserConsentValue() {
        return hasUserConsent;
    }
}
