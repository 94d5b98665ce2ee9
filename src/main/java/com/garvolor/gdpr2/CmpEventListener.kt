/*
 * Maps adapter events onto manager state: READY and ERROR feed the inner CMP state channel, and
 * notice show and hide feed the public CMP state channel.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import kotlinx.coroutines.flow.collect

internal class CmpEventListener(private val manager: Gdpr2Manager) {

    suspend fun run() {
        // Runs until the event flow ends, and any other event is ignored.
        manager.cmpAdapter.events.collect {
            when (it) {
                ICmpAdapter.Event.READY -> manager.innerCmpStateChannel.offer(Gdpr2Manager.InnerCmpState.READY)
                ICmpAdapter.Event.ERROR -> manager.innerCmpStateChannel.offer(Gdpr2Manager.InnerCmpState.ERROR)
                ICmpAdapter.Event.SHOW_NOTICE -> manager.cmpStateChannel.offer(Gdpr2ManagerApi.CmpState.DIALOG_OPENED)
                ICmpAdapter.Event.HIDE_NOTICE -> manager.cmpStateChannel.offer(Gdpr2ManagerApi.CmpState.DIALOG_CLOSED)
                else -> {}
            }
        }
    }
}
