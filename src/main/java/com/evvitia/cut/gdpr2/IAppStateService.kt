/*
 * Adds an initialize step to the app state repository contract.
 */
package com.evvitia.cut.gdpr2

interface IAppStateService : IAppStateRepository {

    fun initialize()

}
