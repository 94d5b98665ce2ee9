/*
 * Contract for saving purchase data ahead of a migration and deciding on an update dialog; Yes
 * carries the dialog's message, button and store-error texts.
 */
package com.evvitia.cut.billing

interface IMigrationManager {

    suspend fun tryToPrepareDataToMigration()

    suspend fun getNeedShowUpdateAlert(): NeedShowUpdateAlert

    suspend fun onUpdateAlertWasShown()

    data class UpdateDialogLocalization(
        val message: String,
        val buttonText: String,
        val errorOpeningPlayMarket: String
    )

    sealed class NeedShowUpdateAlert {
        object No : NeedShowUpdateAlert()
        data class Yes(val localization: UpdateDialogLocalization) : NeedShowUpdateAlert()
    }
}
