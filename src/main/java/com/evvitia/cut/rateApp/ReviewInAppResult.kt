/*
 * Outcomes of an in-app review attempt, with timeouts recording the wait used.
 */
package com.evvitia.cut.rateApp

sealed class ReviewInAppResult {
    object Success: ReviewInAppResult()
    object Error: ReviewInAppResult()
    data class ErrorTimeOut(val waitTimeMs: Long): ReviewInAppResult()
}
