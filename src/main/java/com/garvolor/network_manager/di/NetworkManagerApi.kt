/*
 * Public contract of the module: networkManagerBuilder returns a factory that turns a Context into
 * an INetworkManager.
 */
package com.garvolor.network_manager.di

import android.content.Context

import com.garvolor.core.modules.INetworkManager

interface NetworkManagerApi {
    interface Builder {
        fun build(context: Context): INetworkManager
    }

    fun networkManagerBuilder(): Builder
}
