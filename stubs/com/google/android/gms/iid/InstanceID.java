/*
 * Stand-in for Google Play services Instance ID (com.google.android.gms.iid.InstanceID, the GCM
 * registration-token source): getToken makes a fresh random token the first time for a sender and
 * scope and keeps it in SharedPreferences for the install, answering the same token afterwards.
 * Like the real call it blocks, so it refuses on the main thread (IOException "MAIN_THREAD").
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

public class InstanceID {

    private static final String PREFS = "gms_iid_standin";
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    /** A light handle; the token itself lives in the app's SharedPreferences. */
    public static InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new InstanceID(app != null ? app : context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        if (authorizedEntity == null || authorizedEntity.trim().isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        synchronized (InstanceID.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String key = "token|" + authorizedEntity + "|" + scope;
            String token = prefs.getString(key, null);
            if (token == null) {
                byte[] bytes = new byte[32];
                RANDOM.nextBytes(bytes);
                token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
                if (!prefs.edit().putString(key, token).commit()) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                System.out.println("GCM stand-in: new token for sender " + authorizedEntity + " scope " + scope + ": " + token);
            } else {
                System.out.println("GCM stand-in: kept token for sender " + authorizedEntity + " scope " + scope + ": " + token);
            }
            return token;
        }
    }
}
