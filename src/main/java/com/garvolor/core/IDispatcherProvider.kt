/*
 * Abstracts the computation, I/O and main coroutine dispatchers, an application scope, and named
 * single-thread dispatchers.
 */
package com.garvolor.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface IDispatcherProvider {
    val computation: CoroutineDispatcher
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val appScope: CoroutineScope

    fun singleThreadContext(name: String): CoroutineDispatcher
}
