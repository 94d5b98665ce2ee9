/*
 * Handles instance ID token refresh callbacks by only writing a log line; no new token is
 * requested.
 */
package com.velvilin.pnotifications;

import com.google.android.gms.iid.InstanceIDListenerService;

public class UspInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        PushNotifications.Log("onTokenRefresh invoked, no implementation");
    }
}
