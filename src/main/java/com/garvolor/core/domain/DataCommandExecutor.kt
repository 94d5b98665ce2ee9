/*
 * Runs injected command providers on background coroutines and keeps the providers whose commands
 * reported errors, so they can be retried. init stores the command lists, intervals and error
 * handler and starts listening for network updates, so it must be called before start or any
 * execution method. A full run happens at most once per updateInterval. After each run a timer
 * retries only the failed critical providers, while any status other than DISCONNECTED retries
 * every failed one. Runs started through executeAll, executeCriticalFailed or executeFailed hold
 * one mutex, so those runs do not overlap.
 */
package com.garvolor.core.domain

import com.garvolor.core.IDispatcherProvider
import com.garvolor.core.modules.INetworkManager
import com.garvolor.logger.L
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.threeten.bp.Instant

/**
 * Infix helper: value setTo ref stores the receiver into the AtomicReference.
 */
inline infix fun <T> T.setTo(atomic: AtomicReference<T>) {
    atomic.set(this)
}

/**
 * @property timerScheduler Scheduler for managing timers.
 */
class DataCommandExecutor @Inject constructor(
    private val timerScheduler: ITimerScheduler,
    private val networkManager: INetworkManager,
    private val dispatchers: IDispatcherProvider
) : IDataCommandExecutor {

    // These will be initialized in init(), so they need to be var and lateinit
    private lateinit var criticalCommands: List<Provider<out ICommand>>
    private lateinit var regularCommands: List<Provider<out ICommand>>
    private lateinit var errorHandler: (ICommand, Exception) -> Unit

    private var updateInterval: Long = 0 // Initialized in init()
    private var retryInterval: Long = 0  // Initialized in init()

    private val isRunning = AtomicBoolean(false)
    /**
     * Starting at epoch zero lets the first tryExecuteAll pass the interval check, since now minus
     * zero far exceeds the default one hour.
     */
    private var lastUpdateTime = Instant.ofEpochMilli(0)
    /**
     * Counted from construction, so the first retry waits the rest of retryInterval: with 60000 ms
     * and a failure 20000 ms after creation, the timer is set to 40000 ms.
     */
    private var lastRetryTime = Instant.now()

    /**
     * Holds the pending retry timer so stopTimer can cancel it.
     */
    private var timerJob = AtomicReference<Job?>()

    // Commands that failed and are waiting to be retried
    private val failedCommands = Collections.synchronizedList(mutableListOf<Provider<out ICommand>>())
    private val mutex = Mutex()

    override fun init(
        criticalCommands: List<Provider<out ICommand>>,
        regularCommands: List<Provider<out ICommand>>,
        errorHandler: (ICommand, Exception) -> Unit,
        updateInterval: Long,
        retryInterval: Long
    ) {
        this.updateInterval = updateInterval
        this.retryInterval = retryInterval
        this.errorHandler = errorHandler
        this.criticalCommands =
            Collections.synchronizedList(criticalCommands)
        this.regularCommands =
            Collections.synchronizedList(regularCommands)

        // Retry failed commands whenever the network is available again
        handleNetworkState()
    }

    private fun handleNetworkState() {
        // Runs in GlobalScope and is not cancelled by stop, so network changes trigger retries
        // whether or not the executor is started.
        GlobalScope.launch(dispatchers.io) {
            networkManager.updates.asFlow().filter {
                it != INetworkManager.NetworkStatus.DISCONNECTED
            }.collect {
                executeFailed()
            }
        }
    }

    override suspend fun start() {
        isRunning.set(true)
        tryExecuteAll()
    }

    fun stop() {
        isRunning.set(false)
        stopTimer()
        // Resetting both times to now makes the next tryExecuteAll wait a full updateInterval
        // after stop.
        lastUpdateTime = Instant.now()
        lastRetryTime = Instant.now()
        failedCommands.clear()
    }


    // --- Lifecycle Callbacks ---
    override suspend fun applicationDidBecomeActive() {
        // Before start, or after stop, becoming active runs nothing.
        if (!isRunning.get()) {
            L.w("command executor is not started")
            return
        }
        tryExecuteAll()
    }

    override fun applicationDidEnterBackground() {
        L.w("stopping timer")
        // Only the timer is cancelled; failed providers stay queued and the next full run re-arms
        // the timer.
        stopTimer()
    }


    // --- Internal Methods ---

    internal suspend fun tryExecuteAll() {
        val now = Instant.now()
        // The comparison is strict: with a 3600000 ms interval, a gap of exactly 3600000 ms is
        // skipped.
        if (now.toEpochMilli() - lastUpdateTime.toEpochMilli() > updateInterval) {
            // Set before running, so another call in the same window is skipped instead of
            // starting a second run.
            lastUpdateTime = now
            executeAll()
        } else {
            L.w("execute called too soon, skipping")
        }
    }

    internal suspend fun executeAll() {
        mutex.withLock {
            // A full run retries everything, so any pending retry timer is cancelled first.
            stopTimer()
            val commandsToExecute =
                criticalCommands + regularCommands
            L.w("executing commands: $commandsToExecute")
            executeCommands(commandsToExecute)
        }
    }

    internal suspend fun executeCommands(
        commandsToExecute: List<Provider<out ICommand>>
    ) {
        // Providers about to run leave the failed list and return only if they fail again in this
        // run.
        failedCommands.removeAll(commandsToExecute) // Remove them from failed list as they are being retried now

        val failedCommandList = Collections.synchronizedList(mutableListOf<Provider<out ICommand>>())
        val jobs = commandsToExecute.map { providerCommand ->
            val commandInstance =
                providerCommand.get() // Get the instance for execute and error handling
            GlobalScope.launch(dispatchers.io) {
                // A command counts as failed only when it invokes this callback.
                commandInstance.execute { exception ->
                    failedCommandList.add(
                        providerCommand
                    )
                    errorHandler(commandInstance, exception)
                }
            }
        }
        // Every job must finish before failures are merged and the timer is armed.
        jobs.forEach { it.join() }
        failedCommands.addAll(failedCommandList) // Add new errors to failed commands list
        setupTimer()
    }

    internal suspend fun setupTimer() {
        stopTimer()
        // No failures means no timer is armed.
        if (failedCommands.isEmpty()) {
            L.w("no commands to retry, skipping")
            return
        }

        val now = Instant.now()
        val elapsedSinceLastRetry = now.toEpochMilli() - lastRetryTime.toEpochMilli()
        // With 60000 ms, a last retry 45000 ms ago gives 15000 ms; 90000 ms ago gives -30000,
        // clamped to 0 for an immediate retry.
        val timeout =
            (retryInterval - elapsedSinceLastRetry).coerceAtLeast(0)
        L.w("timer set to ${timeout / 1000.0f} seconds")
        val job = timerScheduler.execute(timeout) {
            timerFired()
        }
        timerJob.set(job)
    }

    internal suspend fun timerFired() {
        tryExecuteFailed()
    }

    internal suspend fun tryExecuteFailed() {
        // Recorded before running, so the timer armed after this run waits nearly a full
        // retryInterval.
        lastRetryTime = Instant.now()
        executeCriticalFailed()
    }

    internal suspend fun executeCriticalFailed() {
        mutex.withLock {
            // Only critical providers are retried by the timer; failed regular ones wait for a
            // full run or a network update.
            val failedCriticalCommands = failedCommands.intersect(
                criticalCommands
            )
            executeCommands(
                failedCriticalCommands.toList()
            )
        }
    }

    internal suspend fun executeFailed() {
        mutex.withLock {
            // toList takes a snapshot because executeCommands removes entries from failedCommands.
            executeCommands(
                failedCommands.toList()
            )
        }
    }

    private fun stopTimer() {
        // getAndSet clears the reference, so a job is cancelled at most once.
        timerJob.getAndSet(null)?.cancel()
    }
}
