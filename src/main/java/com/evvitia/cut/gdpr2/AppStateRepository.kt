/*
 * Passes every listener registration, listener removal and the updates flow straight to the
 * injected IAppStateService, with no state or logic of its own.
 */
package com.evvitia.cut.gdpr2

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class AppStateRepository @Inject constructor(
    private val appStateService: IAppStateService,
) : IAppStateRepository {
    override fun addListener(listener: (IAppStateRepository.State) -> Unit) = appStateService.addListener(listener)

    override fun removeListener(listener: (IAppStateRepository.State) -> Unit) = appStateService.removeListener(listener)

    override fun updates(): Flow<IAppStateRepository.State> = appStateService.updates()
}
