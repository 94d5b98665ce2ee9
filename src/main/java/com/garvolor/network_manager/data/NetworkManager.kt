/*
 * Tracks the device's connectivity and publishes it as a NetworkStatus on a conflated broadcast
 * channel, so each subscriber sees the latest value. On construction it picks a listener by API
 * level. From N it uses a default-network callback, and from Lollipop up to N a filtered network
 * callback. Before Lollipop it uses a connectivity broadcast receiver, and from M it also adds an
 * idle-mode receiver. Every listener calls dispatchNetworkChange, which recomputes the whole
 * status instead of reading the event, and one dispatch also runs at startup.
 */
package com.garvolor.network_manager.data

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.os.PowerManager

import com.garvolor.core.modules.INetworkManager

import javax.inject.Inject

import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class NetworkManager @Inject constructor(
    context: Context
) : INetworkManager {
    /**
     * Conflated, so it keeps only the most recent status, and a late subscriber gets the current
     * value rather than the history.
     */
    override var updates: BroadcastChannel<INetworkManager.NetworkStatus> =
        ConflatedBroadcastChannel<INetworkManager.NetworkStatus>()

    init {
        // Receivers and callbacks are registered on the application context, so they are not tied
        // to the lifetime of an Activity or Service passed in.
        val context = context.applicationContext
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Entering or leaving device idle changes what isDozing returns, so that change
                // must also trigger a recompute.
                listenForIdle(context)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                listenNetworkViaConnectivityManager24(context)
            } else {
                listenNetworkViaConnectivityManager23(context)
            }
        } else {
            val filter = getNetworkIntentFilter()
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    dispatchNetworkChange(context)
                }
            }, filter)
        }
        // Seeds the channel with the current status so subscribers have a value before the first
        // callback fires.
        dispatchNetworkChange(context)
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun listenNetworkViaConnectivityManager24(context: Context) {
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Follows only the system default network; the Network argument is ignored and the status
        // is re-read from activeNetworkInfo.
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                dispatchNetworkChange(context)
            }
            override fun onLosing(network: Network, maxMsToLive: Int) {
                dispatchNetworkChange(context)
            }
            override fun onLost(network: Network) {
                dispatchNetworkChange(context)
            }
        })
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun listenNetworkViaConnectivityManager23(context: Context) {
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Matches any unrestricted network with internet access, not just the default one, so an
        // event for a secondary network still recomputes from the active network.
        val networkRequest: NetworkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                dispatchNetworkChange(context)
            }
            override fun onLost(network: Network) {
                dispatchNetworkChange(context)
            }
            override fun onLosing(network: Network, maxMsToLive: Int) {
                dispatchNetworkChange(context)
            }
        })
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun listenForIdle(context: Context) {
        val filter = IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                dispatchNetworkChange(context)
            }
        }, filter)
    }

    /**
     * Public so callers can force a refresh; offer does not suspend, and on the conflated channel
     * the new status replaces the stored one.
     */
    fun dispatchNetworkChange(context: Context) {
        updates.offer(getNetworkStatus(context))
    }

    /**
     * Example: a connected mobile network while not dozing gives METERED, Wi-Fi or Ethernet gives
     * UNMETERED, and a missing or unconnected active network gives DISCONNECTED.
     */
    private fun getNetworkStatus(context: Context): INetworkManager.NetworkStatus {
        // Doze is reported as DISCONNECTED even while a network is up, unless this app is exempt
        // from battery optimizations.
        if (isDozing(context)) {
            return INetworkManager.NetworkStatus.DISCONNECTED
        }
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected) {
            return INetworkManager.NetworkStatus.DISCONNECTED
        }
        val type: Int = networkInfo.type
        return if ((type == ConnectivityManager.TYPE_WIFI) || (type == ConnectivityManager.TYPE_ETHERNET)) {
            INetworkManager.NetworkStatus.UNMETERED
        } else {
            INetworkManager.NetworkStatus.METERED
        }
    }

    private fun getNetworkIntentFilter(): IntentFilter {
        @SuppressWarnings("deprecation")
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
        }
        return filter
    }

    /**
     * Always false below M; on M and above it is true only when the device is idle and this
     * package is not ignoring battery optimizations.
     */
    private fun isDozing(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val manager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return manager.isDeviceIdleMode
                && !manager.isIgnoringBatteryOptimizations(context.getPackageName())
        }
        return false
    }
}
