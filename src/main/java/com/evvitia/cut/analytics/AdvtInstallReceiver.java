package com.evvitia.cut.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Needs a public no-argument constructor for the platform to instantiate it; the implicit one
 * serves.
 */
public class AdvtInstallReceiver extends BroadcastReceiver {

    // Receives broadcasts but does nothing with them.
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
