/*
 * Stand-in for Google Play services Instance ID (com.google.android.gms.iid.InstanceIDListenerService,
 * the service told when the registration token must be refreshed): a plain Service; a start intent
 * with action "com.google.android.gms.iid.InstanceID" calls onTokenRefresh.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
            System.out.println("GCM stand-in: token refresh delivered to " + getClass().getName());
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
