/*
 * Loads the analytics config through the repository as a startup command and reports a false
 * result to the handler as an IllegalStateException instead of throwing.
 */
package com.evvitia.cut.analytics

import com.garvolor.core.domain.ICommand

import javax.inject.Inject

class AnalyticsConfigDataRetrievalCommand @Inject constructor(
    private val analytics: IAnalyticsRepository
) : ICommand {

    override suspend fun execute(errorHandler: (e: Exception) -> Unit) {
        if (analytics.loadConfig().not()) {
            errorHandler(IllegalStateException("Analytics config wasn't received"))
        }
    }
}
