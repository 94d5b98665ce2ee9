/*
 * Forwards each emitted consent string into the manager's consentStringChannel through the
 * non-suspending offer.
 */
package com.garvolor.gdpr2

import kotlinx.coroutines.flow.FlowCollector

class ConsentStringCollector(
    val manager: Gdpr2Manager
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        manager.consentStringChannel.offer(value)
    }
}
