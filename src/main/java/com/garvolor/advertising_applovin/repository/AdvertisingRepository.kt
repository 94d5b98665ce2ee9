/*
 * Keeps the app's ad state and advertising id available as conflated streams. loadRemoteConfig
 * turns the remote config into a State and pushes it to stateChannel. initAdvertId starts a
 * background job in the app scope. The job looks up the id at start and each time the app turns
 * RESUMED, publishes each changed value and caches every non-null id. forgetAdvertId stops that
 * job, then clears both the cache and the published id.
 */
package com.garvolor.advertising_applovin.repository

import com.garvolor.advertising_applovin.ads_id.IAdsClient
import com.garvolor.advertising_applovin.api.AdvertisingApi.IAdsLocalDataSource
import com.garvolor.advertising_applovin.api.AdvertisingApi.IAdsRemoteDataSource
import com.garvolor.advertising_applovin.api.AdvertisingApi.IAppState
import com.garvolor.advertising_applovin.api.AdvertisingApi.IAppState.State.RESUMED
import com.garvolor.advertising_applovin.repository.IAdvertisingRepository.State
import com.garvolor.core.IDispatcherProvider
import com.garvolor.core.data.Result
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class AdvertisingRepository @Inject constructor(
    private val dispatchers: IDispatcherProvider,
    private val remoteDataSource: IAdsRemoteDataSource,
    private val localDataSource: IAdsLocalDataSource,
    private val adsClient: IAdsClient,
    private val appState: IAppState
) : IAdvertisingRepository {

    /**
     * Holds only the most recent launch, so forgetAdvertId can cancel the running collection.
     */
    private var retrieveAdvertIdJob: Job? = null

    /**
     * Conflated, so collectors of advertIdFlow see just the latest id, including a published null.
     */
    private val advertIdChannel = ConflatedBroadcastChannel<String?>()

    override val stateChannel = ConflatedBroadcastChannel<State>()
    override val advertIdFlow = advertIdChannel.asFlow()

    override suspend fun loadRemoteConfig(): Result<State> {
        return remoteDataSource.getConfig()
            .map {
                // The State is offered to stateChannel as a side effect and also returned to the
                // caller.
                State(it).also {
                    stateChannel.offer(it)
                }
            }
    }

    override suspend fun initAdvertId() {
        retrieveAdvertIdJob = dispatchers.appScope.launch(dispatchers.io) {
            // onStart makes the first lookup run at once. distinctUntilChanged with filter starts
            // one lookup per move into RESUMED, not one per repeated RESUMED.
            appState.stateFlow.map { it == RESUMED }
                .onStart { emit(true) }
                .distinctUntilChanged()
                .filter { it }
                .flatMapConcat {
                    flow {
                        emit(localDataSource.getAdvertId())

                        adsClient.getId()
                            ?.also { emit(it) }

                    }.combine(
                        flow {
                            emit(false)
                            delay(ADVERT_ID_TIMEOUT)
                            emit(true)
                        }
                    ) { advertId, isTimeoutOver ->
                        advertId to isTimeoutOver
                    }.filter { (advertId, isTimeoutOver) ->
                        // a missing id is only passed on once the timeout has run out
                        advertId != null || isTimeoutOver
                    }.map { (advertId, _) ->
                        advertId
                    }
                }.distinctUntilChanged()
                .collect {
                    advertIdChannel.offer(it)

                    if (it != null) {
                        localDataSource.setAdvertId(it)
                    }
                }
        }
    }

    override suspend fun forgetAdvertId() {
        // Waiting for the job to end stops it from writing an id back after the cache is cleared.
        retrieveAdvertIdJob?.cancelAndJoin()
        localDataSource.setAdvertId(null)
        advertIdChannel.offer(null)
    }

    companion object {
        private const val TAG = "AdvertisingRepository"

        /**
         * Milliseconds.
         */
        private const val ADVERT_ID_TIMEOUT = 3000L
    }
}
