/*
 * Stand-in for SafeDK (com.safedk.android.internal.DexBridge, the hook its instrumentation inserts at
 * the start of Application.onCreate): there is no ad monitoring here, so it only returns.
 */
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
