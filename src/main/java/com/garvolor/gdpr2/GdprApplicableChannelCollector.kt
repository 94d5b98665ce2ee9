/*
 * Works out whether GDPR applies and sends the result to the manager's applicable channel,
 * choosing a source by CMP state: nothing while starting, the remote config when the CMP is
 * skipped or failed, and the adapter's value once the CMP is ready.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

internal class GdprApplicableChannelCollector(private val manager: Gdpr2Manager) {

    suspend fun run() {
        // Each new inner state cancels the work started for the previous one, so only the latest
        // state's source emits.
        manager.innerCmpStateChannel.asFlow()
            .transformLatest { innerCmpState ->

                when (innerCmpState) {
                    Gdpr2Manager.InnerCmpState.INIT,
                    Gdpr2Manager.InnerCmpState.IN_PROGRESS -> {
                        // Nothing is known yet, so nothing is sent until the next state arrives.
                        emitAll(emptyFlow())
                    }
                    Gdpr2Manager.InnerCmpState.CMP_SKIPPED,
                    Gdpr2Manager.InnerCmpState.ERROR -> {
                        // CMP is not available, fall back to the remote config
                        val config = manager.getConfig()
                        // The config is read once per entry into this state, and later config
                        // values are not followed here.
                        emitAll(flowOf(config.gdprApplicable))
                    }
                    Gdpr2Manager.InnerCmpState.READY -> emitAll(
                        manager.cmpStateChannel.asFlow().transformLatest { cmpState ->

                            when (cmpState) {
                                Gdpr2ManagerApi.CmpState.UNKNOWN,
                                Gdpr2ManagerApi.CmpState.IN_PROGRESS -> {
                                    emitAll(emptyFlow())
                                }
                                // Unlike the outer fallback, this keeps following configChannel
                                // and emits again for each new config until the public state
                                // changes.
                                Gdpr2ManagerApi.CmpState.CMP_SKIPPED,
                                Gdpr2ManagerApi.CmpState.CMP_ERROR -> {
                                    // CMP is not available, follow the remote config
                                    emitAll(manager.configChannel.asFlow().map { it.gdprApplicable })
                                }
                                // Each of these states reads the adapter value once, so moving
                                // from DIALOG_CLOSED to COLLECTED sends the value again.
                                Gdpr2ManagerApi.CmpState.GDPR_NOT_REQUIRED,
                                Gdpr2ManagerApi.CmpState.DIALOG_OPENED,
                                Gdpr2ManagerApi.CmpState.DIALOG_CLOSED,
                                Gdpr2ManagerApi.CmpState.COLLECTED,
                                Gdpr2ManagerApi.CmpState.CANCELED,
                                Gdpr2ManagerApi.CmpState.DIALOG_NOT_REQUIRED -> {
                                    // CMP is initialized
                                    emitAll(flowOf(manager.cmpAdapter.gdprApplicable))
                                }
                            }
                        }
                    )
                }
            }
            .collect {
                manager.gdprApplicableChannel.offer(it)
            }
    }
}
