package com.evvitia.cut.gdpr2

import com.evvitia.cut.AdvtPlugin
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import javax.inject.Inject

class SharedPrefsRepository @Inject constructor() : Gdpr2ManagerApi.ISharedPrefsRepository {

    /**
     * The plugin's result is returned unchanged, including null for missing keys.
     */
    override suspend fun getString(key: String): String? {
        return AdvtPlugin.getInstance().getSharedPrefsString(key)
    }
}
