/*
 * Binds DecryptorManagerBuilder as what Dagger provides for DecryptorManagerApi.IBuilder.
 */
package com.garvolor.decryptor.di.dagger

import dagger.Binds
import dagger.Module

@Module
abstract class DecryptorModuleBinder {

    @Binds
    abstract fun decryptorManager(instance: DecryptorManagerBuilder): DecryptorManagerApi.IBuilder

}
