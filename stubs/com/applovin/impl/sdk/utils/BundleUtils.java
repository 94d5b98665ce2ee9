// Stand-in for the AppLovin MAX SDK (com.applovin.impl.sdk.utils.BundleUtils, a null-safe Bundle reader).
package com.applovin.impl.sdk.utils;

import android.os.Bundle;

public final class BundleUtils {

    private BundleUtils() {
    }

    public static String getString(String key, Bundle bundle) {
        return bundle != null ? bundle.getString(key) : null;
    }
}
