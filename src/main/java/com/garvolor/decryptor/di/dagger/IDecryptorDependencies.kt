/*
 * Dependencies the decryptor component takes from outside: a package-name provider.
 */
package com.garvolor.decryptor.di.dagger

import com.garvolor.decryptor.data.IPackageNameProvider

interface IDecryptorDependencies {
    fun packageNameProvider(): IPackageNameProvider
}
