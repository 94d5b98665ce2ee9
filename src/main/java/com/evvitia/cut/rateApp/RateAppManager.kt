/*
 * Requests a Google Play in-app review and shows it on the current activity, fire-and-forget on
 * the app-wide scope. rateApp launches startRateAppProcess, which fetches ReviewInfo
 * asynchronously under a one-second cap and keeps that pending request in showReviewJob so
 * cancelRateAppProcess can abort it. The outcome is mapped to a ReviewInAppResult, which rateApp
 * discards.
 */
package com.evvitia.cut.rateApp

import android.content.Context
import com.evvitia.cut.gdpr2.IActivityProvider
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.garvolor.core.IDispatcherProvider
import com.garvolor.core.data.Result
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class RateAppManager @Inject constructor(
    context: Context,
    private val activityProvider: IActivityProvider,
    private val dispatcherProvider: IDispatcherProvider,
) {
    companion object {
        /**
         * Upper bound for fetching ReviewInfo; running past it yields ErrorTimeOut carrying this
         * value.
         */
        private const val WAIT_TIME_MS = 1000L
    }

    /**
     * Replaced on each start; cleared only by cancelRateAppProcess.
     */
    private var showReviewJob: Deferred<Result<ReviewInfo>?>? = null

    private var reviewManager: ReviewManager = ReviewManagerFactory.create(context)


    /**
     * Call this method to show the rate app in-app dialog if the dialog can be displayed
     */
    fun rateApp() {
        dispatcherProvider.appScope.launch {
            startRateAppProcess()
        }
    }

    /**
     * In case the app will be closed don't wait for the rate app dialog
     */
    fun cancelRateAppProcess() {
        showReviewJob?.cancel()
        showReviewJob = null
    }

    private suspend fun startRateAppProcess(): ReviewInAppResult {
        return coroutineScope {
            showReviewJob = async {
                // A timeout returns null rather than throwing, so it reaches the null branch
                // below, while request failures become Result.Error.
                withTimeoutOrNull(WAIT_TIME_MS) {
                    try {
                        Result.Success(reviewManager.requestReview())
                    } catch (e: Exception) {
                        Result.Error(e)
                    }
                }
            }
            // If the job was cancelled, await throws CancellationException and the scope ends
            // without mapping any result.
            when (val result = showReviewJob?.await()) {
                is Result.Success -> {
                    // Without a current activity the review cannot be launched, so this falls
                    // through to Error.
                    activityProvider.activity?.let { activity ->
                        try {
                            reviewManager.launchReview(activity, result.data)
                            ReviewInAppResult.Success
                        } catch (e: Exception) {
                            ReviewInAppResult.Error
                        }
                    } ?: run {
                        ReviewInAppResult.Error
                    }
                }

                is Result.Error -> ReviewInAppResult.Error
                // Null here means the one-second limit elapsed before Play returned review info.
                null ->
                    ReviewInAppResult.ErrorTimeOut(waitTimeMs = WAIT_TIME_MS)
            }
        }
    }

}
