/*
 * Derives app-wide lifecycle states from the callbacks of individual activities. It counts
 * created, started and resumed activities and reports a state only when a count crosses its first
 * or last boundary. Each state goes to the registered listeners and, through one built-in
 * listener, to a conflated channel exposed as a Flow. initialize() must run first; before that, no
 * callbacks arrive and updates() emits nothing. States are suppressed during a configuration
 * change. On rotation, pause, stop, destroy, create, start and resume all stay silent, and the
 * flag clears at the new resume.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.evvitia.cut.gdpr2.IAppStateRepository
import com.evvitia.cut.gdpr2.IAppStateService
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import javax.inject.Inject

class AppStateService @Inject constructor(
    private val application: Application
) : Application.ActivityLifecycleCallbacks, IAppStateService {

    /**
     * Set only when the last resumed activity pauses, from that activity's
     * isChangingConfigurations; cleared only when the resumed count returns to 1.
     */
    private var configurationAppChange = false

    /**
     * Running counts of activities in each lifecycle stage; each is incremented and decremented by
     * its matching pair of callbacks.
     */
    private var created = 0
    private var started = 0
    private var resumed = 0

    /**
     * Keeps only the latest state, so a slow collector skips intermediate states and a new
     * collector first receives the most recent one.
     */
    private val channelState = ConflatedBroadcastChannel<IAppStateRepository.State>()
    private val listeners = mutableListOf<(IAppStateRepository.State) -> Unit>()

    override fun initialize() {
        application.registerActivityLifecycleCallbacks(this)
        // Routes every listener notification into the channel, so updates() collectors see the
        // same sequence of states as direct listeners.
        addListener { channelState.offer(it) }
    }

    override fun addListener(listener: (IAppStateRepository.State) -> Unit) {
        listeners.add(listener)
    }

    override fun removeListener(listener: (IAppStateRepository.State) -> Unit) {
        // Removal matches by equality, so the caller must pass the same lambda instance it added.
        listeners.remove(listener)
    }

    override fun updates(): Flow<IAppStateRepository.State> = channelState.asFlow()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        created++
        if (created == 1 && started == 0 && isNotChangingConfigurations()) {
            // Fires for the first created activity while none is started, as on a cold start.
            listeners.forEach {
                it.invoke(IAppStateRepository.State.CREATED)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        updateReason()
        // Fires when the first activity starts while none is resumed, that is, when the app comes
        // to the foreground.
        if (started == 1 && resumed == 0 && isNotChangingConfigurations()) {
            listeners.forEach {
                it.invoke(IAppStateRepository.State.STARTED)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed++
        if (resumed == 1) {
            if (isNotChangingConfigurations()) {
                listeners.forEach {
                    it.invoke(IAppStateRepository.State.RESUMED)
                }
            }
            // Cleared even when RESUMED was suppressed, so the next real pause is reported
            // normally.
            configurationAppChange = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
        resumed--
        if (resumed == 0) {
            // Captured before the check below, so the PAUSED caused by a configuration change is
            // already suppressed.
            configurationAppChange = activity.isChangingConfigurations
            if (isNotChangingConfigurations()) {
                listeners.forEach {
                    it.invoke(IAppStateRepository.State.PAUSED)
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        started--
        if (started == 0 && resumed == 0 && isNotChangingConfigurations()) {
            listeners.forEach {
                it.invoke(IAppStateRepository.State.STOPPED)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        created--
        updateReason()
        // DESTROYED fires only when the last created activity is destroyed while none is started.
        if (created == 0 && started == 0 && resumed == 0 && isNotChangingConfigurations()) {
            listeners.forEach {
                it.invoke(IAppStateRepository.State.DESTROYED)
            }
        }
    }

    private fun isNotChangingConfigurations(): Boolean = !configurationAppChange

    private fun updateReason() {
    }

}
