/*
 * Implements NetworkManagerApi.Builder, and each call to build creates a new NetworkManager for
 * the given context.
 */
package com.garvolor.network_manager.data

import android.content.Context

import com.garvolor.core.modules.INetworkManager
import com.garvolor.network_manager.di.NetworkManagerApi

import javax.inject.Inject

class NetworkManagerBuilder @Inject constructor(): NetworkManagerApi.Builder {
    override fun build(context: Context): INetworkManager = NetworkManager(context)
}
