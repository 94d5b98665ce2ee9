/*
 * Dagger component that exposes Gdpr2ManagerApi, taking outside objects from a
 * Gdpr2ManagerApi.Dependencies instance and bindings from GdprModule; callers create it through
 * the Builder factory.
 */
package com.garvolor.gdpr2.di.dagger

import com.garvolor.gdpr2.di.Gdpr2ManagerApi

import dagger.Component

@Component(
    dependencies = [
        Gdpr2ManagerApi.Dependencies::class
    ],
    modules = [GdprModule::class]
)
interface Gdpr2ManagerComponent: Gdpr2ManagerApi {
    @Component.Factory
    interface Builder {
        fun build(
            dependencies: Gdpr2ManagerApi.Dependencies
        ): Gdpr2ManagerComponent
    }
}
