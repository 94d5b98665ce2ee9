/*
 * Dagger component exposing the decryptor builder; its factory requires an IDecryptorDependencies
 * instance, which supplies the package-name provider the manager needs.
 */
package com.garvolor.decryptor.di.dagger

import dagger.Component

@Component(
    dependencies = [
        IDecryptorDependencies::class
    ],
    modules = [
        DecryptorModuleBinder::class
    ]
)
interface DecryptorComponent : DecryptorManagerApi {

    @Component.Factory
    interface Builder {
        fun build(
            dependencies: IDecryptorDependencies
        ): DecryptorComponent
    }
}
