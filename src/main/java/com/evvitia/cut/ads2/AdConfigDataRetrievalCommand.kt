/*
 * Runs the ad manager's remote config load as a command and passes any error from it to the
 * caller's handler instead of throwing.
 */
package com.evvitia.cut.ads2

import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.core.domain.ICommand

import javax.inject.Inject

class AdConfigDataRetrievalCommand @Inject constructor(
    private val adsManager: AdvertisingApi.IAdvertisingManager
) : ICommand {

    override suspend fun execute(errorHandler: (e: Exception) -> Unit) {
        // Only the error branch is handled, so a successful load leaves nothing for the caller.
        adsManager.loadRemoteConfig()
            .onError { errorHandler(it) }
    }
}
