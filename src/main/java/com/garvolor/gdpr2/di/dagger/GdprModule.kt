/*
 * Dagger module that binds GdprManagerBuilder as the Gdpr2ManagerApi.IBuilder implementation, so
 * requests for the interface receive that builder.
 */
package com.garvolor.gdpr2.di.dagger

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.GdprManagerBuilder

import dagger.Binds
import dagger.Module

@Module
abstract class GdprModule {
    @Binds
    abstract fun builder(instance: GdprManagerBuilder): Gdpr2ManagerApi.IBuilder

}
