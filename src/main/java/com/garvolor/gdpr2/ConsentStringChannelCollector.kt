/*
 * Publishes the adapter consent string on each public CMP state value, but only while the inner
 * CMP state is READY.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

internal class ConsentStringChannelCollector(private val manager: Gdpr2Manager) {

    suspend fun run() {
        // A new inner state cancels the previous inner flow, so leaving READY stops further
        // strings, and a null string is sent as an empty one.
        manager.innerCmpStateChannel.asFlow()
            .transformLatest { innerCmpState ->
                when (innerCmpState) {
                    // The consent string is only available once the CMP is ready
                    Gdpr2Manager.InnerCmpState.READY -> emitAll(
                        manager.cmpStateChannel.asFlow().map { manager.cmpAdapter.getConsentString() ?: "" }
                    )
                    else -> emitAll(emptyFlow())
                }
            }
            .collect {
                manager.consentStringChannel.offer(it)
            }
    }
}
