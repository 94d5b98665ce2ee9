/*
 * Supplies IBuildConfig through a javax.inject Provider; each get() call returns a new object that
 * reports release mode and not debug.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.core.IBuildConfig

import javax.inject.Inject
import javax.inject.Provider

class BuildConfigProvider @Inject constructor() : Provider<IBuildConfig> {
    override fun get(): IBuildConfig {
        return object : IBuildConfig {
            override fun isDebug() = false

            override fun isRelease() = true
        }
    }
}
