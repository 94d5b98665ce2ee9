/*
 * Uncaught-exception handler that asks each registered collector for lines and logs them, then
 * passes the crash to the parent handler. A collector that throws an Exception is logged by class
 * name and skipped, so the remaining collectors still run.
 */
package com.garvolor.core.utils

import com.garvolor.logger.L

class GarvolorExceptionHandler(
    private val parent: Thread.UncaughtExceptionHandler,
    private val jobs: List<ExceptionHandlerDataCollector>
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread?, e: Throwable?) {
        jobs.forEach {
            try {
                it.collect().forEach {
                    L.log(it)
                }
            } catch (logErr: Exception) {
                L.e(
                    "GarvolorExceptionHandler",
                    "unable to track error from ${it::class.java.simpleName}"
                )
            }
        }
        // Blocks the crashing thread for 500 ms between logging and delegating to the parent
        // handler.
        Thread.sleep(500)
        parent.uncaughtException(thread, e)
    }

    interface ExceptionHandlerDataCollector {
        fun collect(): List<String>
    }
}
