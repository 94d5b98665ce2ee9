/*
 * Publishes network status, disconnected, metered or unmetered, through a broadcast channel.
 */
package com.garvolor.core.modules

import kotlinx.coroutines.channels.BroadcastChannel

interface INetworkManager {

    enum class NetworkStatus {
        DISCONNECTED, METERED, UNMETERED
    }

    val updates: BroadcastChannel<NetworkStatus>
}
