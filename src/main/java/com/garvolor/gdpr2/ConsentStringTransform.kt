/*
 * Turns one CMP state into at most one consent string. UNKNOWN, DIALOG_OPENED and IN_PROGRESS emit
 * nothing, and skipped or failed states emit an empty string. Every other state reads the string
 * from the manager's cmpAdapter.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

class ConsentStringTransform(
    val manager: Gdpr2Manager
) : suspend (FlowCollector<String>, Gdpr2ManagerApi.CmpState) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<String>,
        cmpState: Gdpr2ManagerApi.CmpState
    ) {
        when (cmpState) {
            Gdpr2ManagerApi.CmpState.UNKNOWN,
            Gdpr2ManagerApi.CmpState.DIALOG_OPENED,
            Gdpr2ManagerApi.CmpState.IN_PROGRESS -> {
                collector.emitAll(emptyFlow())
            }
            Gdpr2ManagerApi.CmpState.CMP_SKIPPED,
            Gdpr2ManagerApi.CmpState.CMP_ERROR -> {
                collector.emitAll(flowOf(""))
            }
            Gdpr2ManagerApi.CmpState.GDPR_NOT_REQUIRED,
            Gdpr2ManagerApi.CmpState.DIALOG_CLOSED,
            Gdpr2ManagerApi.CmpState.COLLECTED,
            Gdpr2ManagerApi.CmpState.CANCELED,
            Gdpr2ManagerApi.CmpState.DIALOG_NOT_REQUIRED -> {
                // The adapter is queried again for each settled state that arrives, and the value
                // is not cached here.
                val consentString =
                    manager
                        .cmpAdapter
                        .getConsentString()
                // A null from the adapter becomes "", so collectors never receive null.
                collector.emitAll(
                    flowOf(
                        consentString ?: ""
                    )
                )
            }
        }
    }
}
