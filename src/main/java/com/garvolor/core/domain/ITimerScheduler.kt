/*
 * Contract for running a suspend callback with an interval, returning a Job.
 */
package com.garvolor.core.domain

import kotlinx.coroutines.Job

interface ITimerScheduler{
    suspend fun execute(interval: Long, callback: suspend () -> Unit): Job
}
