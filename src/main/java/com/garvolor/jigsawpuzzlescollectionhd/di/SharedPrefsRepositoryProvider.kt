/*
 * Adapts the injected SharedPrefsRepository to Gdpr2ManagerApi.ISharedPrefsRepository by
 * delegation and forwards every member to it except getString.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.gdpr2.SharedPrefsRepository
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import javax.inject.Inject
import javax.inject.Provider

class SharedPrefsRepositoryProvider @Inject constructor(
    private val sharedPrefsRepository: SharedPrefsRepository
) :
        Provider<Gdpr2ManagerApi.ISharedPrefsRepository> {

    override fun get(): Gdpr2ManagerApi.ISharedPrefsRepository =
        object : Gdpr2ManagerApi.ISharedPrefsRepository by sharedPrefsRepository {

        // String lookups go through the AdvtPlugin singleton instead of the injected repository,
        // so they bypass sharedPrefsRepository.
        override suspend fun getString(key: String): String? =
            AdvtPlugin.getInstance().getSharedPrefsString(key)
    }
}
