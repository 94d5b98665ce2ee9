/*
 * Remote source whose result, through showDialog, says whether the update dialog should appear.
 */
package com.evvitia.cut.billing

import com.garvolor.core.data.Result

interface IUpdateAlertRemoteDataSource {

    interface IUpdateAlert {
        val showDialog: Boolean
    }

    suspend fun getUpdateAlert(): Result<IUpdateAlert>
}
