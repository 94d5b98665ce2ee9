/*
 * Supplies coroutine dispatchers for main, computation and IO work, with the standard Dispatchers
 * as defaults, plus an app-wide scope that must be passed in.
 */
package com.evvitia.cut.gdpr2

import com.garvolor.core.IDispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext

class DispatcherProvider(
    override val main: CoroutineDispatcher = Dispatchers.Main,
    override val computation: CoroutineDispatcher = Dispatchers.Default,
    override val io: CoroutineDispatcher = Dispatchers.IO,
    override val appScope: CoroutineScope) : IDispatcherProvider {

    /**
     * Each call starts a new thread, which stays alive until the returned dispatcher is closed.
     */
    override fun singleThreadContext(name: String): ExecutorCoroutineDispatcher =
        newSingleThreadContext(name)
}
