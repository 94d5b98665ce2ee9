/*
 * Toothpick module binding INetworkManager to NetworkManager as a singleton, so one instance and
 * one set of listeners serve the scope.
 */
package com.garvolor.network_manager.di.toothpick

import com.garvolor.core.modules.INetworkManager
import com.garvolor.network_manager.data.NetworkManager

import toothpick.config.Module

class NetworkManagerModule : Module() {
    init {
        bind(INetworkManager::class.java)
            .to(NetworkManager::class.java)
            .singleton()
    }
}
