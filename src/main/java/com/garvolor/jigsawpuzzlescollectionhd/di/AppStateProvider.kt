/*
 * Adapts the app's lifecycle updates into the advertising module's IAppState so ads can react to
 * pausing and resuming. get() wraps IAppStateService.updates(), keeps only PAUSED and RESUMED as
 * their advertising counterparts and drops every other state.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.evvitia.cut.gdpr2.IAppStateRepository
import com.evvitia.cut.gdpr2.IAppStateService
import com.garvolor.advertising_applovin.api.AdvertisingApi
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class AppStateProvider @Inject constructor(
    private val appStateService: IAppStateService
) : Provider<AdvertisingApi.IAppState> {

    override fun get(): AdvertisingApi.IAppState {
        return object : AdvertisingApi.IAppState {
            /**
             * The mapped flow is built once per get() call and stored, so reading stateFlow again
             * returns the same flow object.
             */
            override val stateFlow: Flow<AdvertisingApi.IAppState.State> =
                appStateService.updates().mapNotNull {
                    when (it) {
                        IAppStateRepository.State.PAUSED -> {
                            AdvertisingApi.IAppState.State.PAUSED
                        }
                        IAppStateRepository.State.RESUMED -> {
                            AdvertisingApi.IAppState.State.RESUMED
                        }
                        else -> {
                            null
                        }
                    }
                }
        }
    }
}
