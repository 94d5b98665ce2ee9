/*
 * Obtains a GCM registration token for a project number on a new background thread per call and
 * passes it to the RegistrationHandler given at construction.
 */
package com.velvilin.pnotifications;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

public class RegistrationGPS {
    private RegistrationHandler handler;

    public RegistrationGPS(RegistrationHandler handler) {
        this.handler = handler;
    }

    public void register(final Context context, final String projectNumber) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InstanceID instanceID = InstanceID.getInstance(context);
                    // getToken blocks, so it runs on the new thread, and complete is therefore
                    // called on that worker thread.
                    String token = instanceID.getToken(projectNumber, "GCM", null);
                    PushNotifications.Log("GCM Registration Token: " + token);
                    handler.complete(token);
                } catch(Exception ex) {
                    PushNotifications.Log("GCM Registration Error: " + ex.getMessage());
                }
            }
        })).start();
    }

    public interface RegistrationHandler {
        void complete(String token);
    }
}
