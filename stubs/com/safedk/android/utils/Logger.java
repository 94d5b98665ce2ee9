/*
 * Stand-in for SafeDK (com.safedk.android.utils.Logger, the ad-monitoring SDK's logger that its
 * instrumentation calls): d(message) logs the message through android.util.Log with tag "SafeDK".
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", String.valueOf(message));
    }
}
