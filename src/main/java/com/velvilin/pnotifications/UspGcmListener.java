/*
 * Forwards each received GCM message bundle, with this service as context, to
 * NotificationProcessor; the sender id is ignored.
 */
package com.velvilin.pnotifications;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class UspGcmListener extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        NotificationProcessor.handle(data, this);
    }
}
