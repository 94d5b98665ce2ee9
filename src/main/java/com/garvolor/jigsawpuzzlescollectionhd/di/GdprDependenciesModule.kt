/*
 * Binds the GDPR remote repository to a provider and the prefs repository to
 * SharedPrefsRepository, both as single instances.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.gdpr2.di.Gdpr2ManagerApi.IRemoteRepository
import com.garvolor.gdpr2.di.Gdpr2ManagerApi.ISharedPrefsRepository
import com.evvitia.cut.gdpr2.SharedPrefsRepository
import toothpick.config.Module

class GdprDependenciesModule : Module() {

    init {
        bind(IRemoteRepository::class.java)
            .toProvider(GdprRemoteRepositoryProvider::class.java)
            .providesSingleton()
        bind(ISharedPrefsRepository::class.java)
            .to(SharedPrefsRepository::class.java)
            .singleton()
    }

    companion object {
        /**
         * Compared against cmpConfig.id to choose the Didomi setup.
         */
        const val CMP_DIDOMI_ID = 7
    }
}
