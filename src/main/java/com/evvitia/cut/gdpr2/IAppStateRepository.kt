/*
 * App lifecycle states, delivered through callbacks or a Flow; isStarted is true only for STARTED
 * and RESUMED.
 */
package com.evvitia.cut.gdpr2

import kotlinx.coroutines.flow.Flow

interface IAppStateRepository {
    enum class State{CREATED, STOPPED, PAUSED, RESUMED, STARTED, DESTROYED; fun isStarted() = this == STARTED || this == RESUMED}
    fun addListener(listener: (State) -> Unit)
    fun removeListener(listener: (State) -> Unit)
    fun updates(): Flow<State>
}
