// Stand-in for the Play Store in-app review service (the permission to launch one review flow): made by
// requestReview() in com.google.android.play.core.ktx and handed back to launchReview(activity, info).
package com.google.android.play.core.review;

public final class ReviewInfo {
    /** Made by the stand-in's requestReview(). */
    public ReviewInfo() {
    }

    @Override
    public String toString() {
        return "ReviewInfo (review stand-in)";
    }
}
