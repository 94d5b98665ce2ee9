// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdkUtils, small device and string helpers).
package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;

public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    /** A tablet is a device whose smallest screen width is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(px / (density > 0 ? density : 1f));
    }

    /** A size in dp. */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }
}
