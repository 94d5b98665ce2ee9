/*
 * Checks that NetworkManager's status follows the active network: mobile counts as metered, Wi-Fi
 * as unmetered, and no network or a network still connecting counts as disconnected. The test
 * drives Robolectric's ConnectivityManager by first setting the active network info and then
 * calling the callbacks the manager registered. It reads the latest status from the conflated
 * channel after each step. Each change is set before its callback runs, so any read the manager
 * makes inside the callback sees the new state.
 */
package com.garvolor.network_manager.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.garvolor.core.modules.INetworkManager.NetworkStatus
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * A plain Application keeps the app's own start-up out of the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkManagerTest {

    @Test
    fun statusFollowsTheActiveNetwork() {
        val context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(connectivity)
        fun connect(type: Int) = shadow.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))

        // Connected before construction, so the first status comes from the manager's start, not
        // from a callback.
        connect(ConnectivityManager.TYPE_MOBILE)
        val manager = NetworkManager(context)
        // The cast exposes value, the latest status sent; it fails if updates is another channel
        // type.
        val status = manager.updates as ConflatedBroadcastChannel<NetworkStatus>
        assertEquals(NetworkStatus.METERED, status.value)

        val wifi = ShadowNetwork.newInstance(1)
        connect(ConnectivityManager.TYPE_WIFI)
        // The callbacks run directly on the test thread, so the status is already updated when the
        // assert reads it.
        shadow.networkCallbacks.forEach { it.onAvailable(wifi) }
        assertEquals(NetworkStatus.UNMETERED, status.value)

        shadow.setActiveNetworkInfo(null)
        shadow.networkCallbacks.forEach { it.onLost(wifi) }
        assertEquals(NetworkStatus.DISCONNECTED, status.value)

        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING))
        shadow.networkCallbacks.forEach { it.onAvailable(wifi) }
        // A network that is available but still CONNECTING must still report DISCONNECTED.
        assertEquals("present but not connected", NetworkStatus.DISCONNECTED, status.value)
    }
}
