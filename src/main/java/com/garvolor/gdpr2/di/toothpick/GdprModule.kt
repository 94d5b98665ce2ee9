/*
 * Toothpick module that binds Gdpr2ManagerApi.IBuilder to GdprManagerBuilder as a singleton, so
 * one builder instance is reused within its scope.
 */
package com.garvolor.gdpr2.di.toothpick

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.gdpr2.di.GdprManagerBuilder

import toothpick.config.Module

class GdprModule: Module() {
    init {
        bind(Gdpr2ManagerApi.IBuilder::class.java).to(GdprManagerBuilder::class.java).singleton()
    }
}
