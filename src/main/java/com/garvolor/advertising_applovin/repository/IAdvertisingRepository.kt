package com.garvolor.advertising_applovin.repository

import com.garvolor.advertising_applovin.data.response.IAdConfigRootResponseModel
import com.garvolor.core.data.Result
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow

interface IAdvertisingRepository {

    /**
     * The latest loaded ads config, watched by the advertising and ad managers.
     */
    val stateChannel: ConflatedBroadcastChannel<State>

    /**
     * The advertising id, or null once it is forgotten or none could be read in time.
     */
    val advertIdFlow: Flow<String?>

    suspend fun loadRemoteConfig(): Result<State>

    suspend fun initAdvertId()

    suspend fun forgetAdvertId()

    data class State(val adsConfig: IAdConfigRootResponseModel)
}
