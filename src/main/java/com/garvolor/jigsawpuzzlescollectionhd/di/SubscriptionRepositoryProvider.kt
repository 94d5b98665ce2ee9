/*
 * Supplies a subscription repository whose state always reports no premium.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.advertising_applovin.api.AdvertisingApi
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SubscriptionRepositoryProvider @Inject constructor() :
    Provider<AdvertisingApi.ISubscriptionRepository> {

    override fun get(): AdvertisingApi.ISubscriptionRepository =
        object : AdvertisingApi.ISubscriptionRepository {

        // The flow is cold: each collection emits one state with hasPremium false and then
        // completes, so collectors never see a change.
        override suspend fun getState():
            Flow<AdvertisingApi.ISubscriptionRepository.SubscriptionRepositoryState> = flow {
            emit(object : AdvertisingApi.ISubscriptionRepository.SubscriptionRepositoryState {

                override val hasPremium: Boolean = false
            })
        }
    }
}
