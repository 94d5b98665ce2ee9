/*
 * Tests DataCommandExecutor with the app's dispatcher provider and timer, plus a network manager
 * whose status the test pushes by hand through a conflated channel. FlakyCommand reports an error
 * on its first runs and then succeeds. The first test checks that a failed regular command runs
 * again only once a connected status arrives. The second checks that failing critical commands are
 * retried on the timer interval until they succeed, while regular ones are not. waitFor returns
 * quietly at its five-second limit, and the assertions that follow report the outcome.
 */
package com.garvolor.core.domain

import com.evvitia.cut.gdpr2.DispatcherProvider
import com.garvolor.core.modules.INetworkManager
import com.garvolor.jigsawpuzzlescollectionhd.di.AppModule
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class DataCommandExecutorTest {

    // The app's own dispatchers and timer, as AppModule builds them.
    private val dispatchers = DispatcherProvider(appScope = GlobalScope)
    private val timer = AppModule.TimerSchedulerProvider(dispatchers).get()

    private val network = object : INetworkManager {
        override val updates = ConflatedBroadcastChannel<INetworkManager.NetworkStatus>()
    }

    /** Fails its first [failures] runs, then succeeds. */
    private class FlakyCommand(private val failures: Int, val runs: AtomicInteger = AtomicInteger()) : ICommand {
        override suspend fun execute(errorHandler: (Exception) -> Unit) {
            // runs counts every call. For example, with failures = 2, runs 1 and 2 call
            // errorHandler, and run 3 and later succeed without calling it.
            if (runs.incrementAndGet() <= failures) errorHandler(IllegalStateException("offline"))
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        // On timeout it simply returns, and the following assertEquals turns the timeout into a
        // failure.
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun failedCommandsRunAgainWhenTheNetworkComesBack() = runBlocking {
        val command = FlakyCommand(failures = 1)
        val errors = AtomicInteger()
        val executor = DataCommandExecutor(timer, network, dispatchers)
        executor.init(regularCommands = listOf(Provider { command }), errorHandler = { _, _ -> errors.incrementAndGet() },
            retryInterval = 60_000)
        executor.start()
        // These are checked right after start(), so the first run and its reported error must
        // already have happened by then.
        assertEquals(1, command.runs.get())
        assertEquals(1, errors.get())

        network.updates.offer(INetworkManager.NetworkStatus.DISCONNECTED)
        delay(100)
        // The wait is a fixed 100 ms, so this shows only that no retry happened within that time.
        assertEquals("no retry while disconnected", 1, command.runs.get())

        network.updates.offer(INetworkManager.NetworkStatus.UNMETERED)
        waitFor { command.runs.get() == 2 }
        assertEquals(2, command.runs.get())
    }

    @Test
    fun failedCriticalCommandsRunAgainOnTheTimerUntilTheySucceed() = runBlocking {
        val critical = FlakyCommand(failures = 2)
        val regular = FlakyCommand(failures = 1)
        val executor = DataCommandExecutor(timer, network, dispatchers)
        executor.init(criticalCommands = listOf(Provider { critical }), regularCommands = listOf(Provider { regular }),
            retryInterval = 50)
        executor.start()
        waitFor { critical.runs.get() == 3 }
        delay(200)
        assertEquals("retried until it succeeded, then no more", 3, critical.runs.get())
        assertEquals("the timer retries critical commands only", 1, regular.runs.get())
    }
}
