/*
 * Serves GDPR settings: getString reads through AdvtPlugin, while the GDPR-applicable flag lives
 * in the app's default shared preferences under one fixed key.
 */
package com.evvitia.cut.gdpr2

import android.content.Context
import android.preference.PreferenceManager
import com.evvitia.cut.AdvtPlugin
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import javax.inject.Inject

class SharedPrefsRepository @Inject constructor(
    private val context: Context
) : Gdpr2ManagerApi.ISharedPrefsRepository {

    /**
     * This is a getter, so each access fetches the default preferences again instead of caching
     * them.
     */
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    override suspend fun getString(key: String): String? {
        return AdvtPlugin.getInstance().getSharedPrefsString(key)
    }

    /**
     * Unknown until the first gdpr config has been loaded; GDPR is taken to apply until then.
     */
    override suspend fun getGdprApplicable(): Boolean = preferences.getBoolean(GDPR_APPLICABLE, true)

    override suspend fun setGdprApplicable(gdprApplicable: Boolean) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putBoolean(GDPR_APPLICABLE, gdprApplicable).apply()
    }

    private companion object {
        const val GDPR_APPLICABLE = "gdpr_applicable"
    }
}
