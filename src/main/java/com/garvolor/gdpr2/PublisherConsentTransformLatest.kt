/*
 * Chooses a flow of publisher consent results for the manager's inner CMP state and emits all of
 * it into the given collector. INIT and IN_PROGRESS give one interim false result. ERROR,
 * CMP_SKIPPED and READY follow the manager's CMP state channel, and transformLatest cancels the
 * flow chosen for an older CMP state as soon as a newer one arrives.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.Gdpr2Manager.InnerCmpState
import com.garvolor.gdpr2.Gdpr2Manager.Result.Current
import com.garvolor.gdpr2.Gdpr2Manager.Result.Final
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.CmpState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

/**
 * 1: React to CmpState change:
 *
 */
class PublisherConsentTransformLatest (
        private val manager: Gdpr2Manager
){
    suspend operator fun invoke(
            collector: FlowCollector<Any>,
            state: Gdpr2Manager.InnerCmpState
    ) {
        val flow: Flow<Any> =
                when (state) {
                    InnerCmpState.INIT ->flowOf(Gdpr2Manager.Result.Current(false))
                    InnerCmpState.ERROR,
                    InnerCmpState.CMP_SKIPPED,
                    InnerCmpState.READY -> manager. cmpStateChannel.asFlow().transformLatest { state ->
                            emitAll(when(state){
                                // This state is the CMP state from the channel and hides the inner
                                // state parameter.
                                CmpState.UNKNOWN, CmpState.DIALOG_OPENED -> flowOf(
                                        Current(false))

                                // When the CMP fails or is skipped, the result comes from the
                                // remote config, where gdprApplicable false gives Final(true).
                                CmpState.CMP_ERROR,
                                CmpState.CMP_SKIPPED ->  PublisherConsentMapFlow(manager.configChannel.asFlow())
                                CmpState.IN_PROGRESS ->
                                    flowOf(Current(false))


                                // Settled states ask the CMP adapter for consent once, at the
                                // moment the state arrives.
                                CmpState.GDPR_NOT_REQUIRED,
                                CmpState.DIALOG_CLOSED,
                                CmpState.COLLECTED,
                                CmpState.CANCELED,
                                CmpState.DIALOG_NOT_REQUIRED ->  flowOf(Final(manager.cmpAdapter.doesPublisherHaveConsent()) )
                            })
                    }
                    InnerCmpState.IN_PROGRESS -> flowOf(Gdpr2Manager.Result.Current(false))
                }

        // Suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
