// Stand-in for the Play Store in-app review service (the Kotlin suspend calls of play core ktx): requestReview()
// answers a ReviewInfo after a main-thread post; launchReview(activity, info) runs the review flow, which shows
// nothing the app could read (as the real flow), prints it and completes on the main thread.
package com.google.android.play.core.ktx

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ReviewManager.requestReview(): ReviewInfo = suspendCancellableCoroutine { continuation ->
    println("Review stand-in: review info requested")
    val handler = Handler(Looper.getMainLooper())
    val answer = Runnable {
        println("Review stand-in: review info ready")
        continuation.resume(ReviewInfo())
    }
    handler.post(answer)
    continuation.invokeOnCancellation {
        handler.removeCallbacks(answer)
        println("Review stand-in: review info request cancelled")
    }
}

@Suppress("UNUSED_PARAMETER")
suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo): Unit =
    suspendCancellableCoroutine { continuation ->
        val handler = Handler(Looper.getMainLooper())
        val flow = Runnable {
            println("Review stand-in: review flow launched on ${activity.javaClass.name}")
            continuation.resume(Unit)
        }
        handler.post(flow)
        continuation.invokeOnCancellation { handler.removeCallbacks(flow) }
    }
