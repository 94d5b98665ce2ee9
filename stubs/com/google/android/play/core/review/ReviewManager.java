// Stand-in for the Play Store in-app review service (the review manager): the receiver of the suspend calls
// requestReview() / launchReview(activity, info) in com.google.android.play.core.ktx, which do the work.
package com.google.android.play.core.review;

public final class ReviewManager {
    ReviewManager() {
    }
}
