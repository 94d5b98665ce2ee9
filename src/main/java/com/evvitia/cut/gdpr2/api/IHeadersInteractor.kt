/*
 * Contract for starting header collection and observing when headers are first ready.
 */
package com.evvitia.cut.gdpr2.api

import kotlinx.coroutines.flow.Flow

interface IHeadersInteractor {

    val readyFlow: Flow<Boolean>

    fun initialize()

}
