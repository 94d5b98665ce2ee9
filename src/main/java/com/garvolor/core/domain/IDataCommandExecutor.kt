/*
 * Contract for the command executor. init takes critical and regular command providers, an error
 * callback and intervals in milliseconds. They default to empty lists, a no-op handler, one hour
 * for full runs and one minute for retries.
 */
package com.garvolor.core.domain

import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Provider

interface IDataCommandExecutor {
    fun init(
        criticalCommands: List<Provider<out ICommand>> = Collections.emptyList(),
        regularCommands: List<Provider<out ICommand>> = Collections.emptyList(),
        errorHandler: (ICommand, Exception) -> Unit = { _, _ -> },
        updateInterval: Long = TimeUnit.HOURS.toMillis(1),
        retryInterval: Long = TimeUnit.MINUTES.toMillis(1)
    )

    fun applicationDidEnterBackground()

    suspend fun applicationDidBecomeActive()

    suspend fun start()
}
