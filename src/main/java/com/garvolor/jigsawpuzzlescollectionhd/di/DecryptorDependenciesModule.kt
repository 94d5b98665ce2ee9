/*
 * Registers a Toothpick binding that serves IPackageNameProvider through PackageNameProvider,
 * whose object reports a fixed package-name string.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import android.content.Context

import com.garvolor.decryptor.data.IPackageNameProvider

import javax.inject.Inject
import javax.inject.Provider

import toothpick.config.Module

class DecryptorDependenciesModule : Module() {

    init {
        // providesSingleton makes Toothpick call get() once and reuse that object for every later
        // request in the scope holding this module.
        bind(IPackageNameProvider::class.java).toProvider(PackageNameProvider::class.java)
            .providesSingleton()
    }

    class PackageNameProvider @Inject constructor(private val context: Context) :
        Provider<IPackageNameProvider> {
        override fun get(): IPackageNameProvider {
            return object : IPackageNameProvider {
                override val packageName: String get() {
                    return "com.garvolor.jigsawpuzzlescollectionhd"
                }
            }
        }
    }
}
