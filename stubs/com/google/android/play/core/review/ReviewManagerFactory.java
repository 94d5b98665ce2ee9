// Stand-in for the Play Store in-app review service (the factory of review managers): hands out a ReviewManager.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        System.out.println("Review stand-in: review manager created");
        return new ReviewManager();
    }
}
