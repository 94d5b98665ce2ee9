/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics, Google's app
 * analytics). The served play-services-measurement-api is only its front: without Google Play
 * services' measurement engine it loads but collects nothing here ("Data collection startup
 * failed"). This one records each call on standard output as "Firebase stand-in: ..." lines
 * ("collection enabled|disabled", "user property <name>=<value>", "event <name> <params>");
 * events logged while collection is disabled are printed as dropped.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        System.out.println("Firebase stand-in: collection " + (enabled ? "enabled" : "disabled"));
    }

    public void setUserProperty(String name, String value) {
        System.out.println("Firebase stand-in: user property " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> args = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                args.put(key, params.get(key));
            }
        }
        System.out.println("Firebase stand-in: " + (collectionEnabled ? "" : "collection disabled, dropped ")
                + "event " + name + " " + args);
    }
}
