/*
 * Toothpick configuration for the decryptor: one shared key generator instance, and a singleton
 * DecryptorManager served for IDecryptorManager; IPackageNameProvider, which DecryptorManager
 * needs, is not bound here.
 */
package com.garvolor.decryptor.di.toothpick

import com.garvolor.decryptor.data.DecryptorKeyGenerator
import com.garvolor.decryptor.data.DecryptorManager
import com.garvolor.decryptor.data.IDecryptorManager
import toothpick.config.Module

class DecryptorModule : Module() {
    init {
        bind(DecryptorKeyGenerator::class.java).toInstance(DecryptorKeyGenerator())

        bind(IDecryptorManager::class.java)
            .to(DecryptorManager::class.java).singleton()
    }
}
