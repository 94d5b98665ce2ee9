/*
 * Dagger component exposing NetworkManagerApi; its builder takes no arguments, so a Context
 * reaches NetworkManager only through Builder.build.
 */
package com.garvolor.network_manager.di

import dagger.Component

@Component(
    modules = [
        NetworkManagerModuleProvider::class,
        NetworkManagerModuleBinder::class
    ]
)
abstract class NetworkManagerComponent: NetworkManagerApi {
    @Component.Builder
    interface Builder {
        fun build(): NetworkManagerComponent
    }
}
