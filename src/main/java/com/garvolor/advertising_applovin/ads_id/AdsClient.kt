/*
 * Resolves the device advertising id, giving null when the user has limited ad tracking or the
 * lookup fails. getId uses the AndroidX ads identifier provider when one is available, and falls
 * back to the Play Services client if that path yields null or no provider exists. The AndroidX
 * path turns a ListenableFuture into a suspending call, runs its listener on a private
 * single-thread executor and cancels the future when the coroutine is cancelled. The Play Services
 * path runs its blocking lookup on the injected io dispatcher.
 */
package com.garvolor.advertising_applovin.ads_id

import android.content.Context
import androidx.ads.identifier.AdvertisingIdClient
import androidx.ads.identifier.AdvertisingIdInfo
import com.google.android.gms.ads.identifier.AdvertisingIdClient as GoogleAdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.common.util.concurrent.ListenableFuture
import com.garvolor.core.IDispatcherProvider
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class AdsClient @Inject constructor(
    private val dispatchers: IDispatcherProvider,
    private val context: Context
) : IAdsClient {

    /**
     * Each instance creates its own executor, and getAdId's listener callbacks run on it one at a
     * time.
     */
    private val singleExecutor = Executors.newSingleThreadExecutor()

    override suspend fun getId(): String? {
        return try {
            if (AdvertisingIdClient.isAdvertisingIdProviderAvailable(context)) {
                // Falls back to the Play Services client when the provider yields no id
                getAdId() ?: getAdIdInOldWay()
            } else {
                getAdIdInOldWay()
            }
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
            null
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private suspend fun getAdId(): String? = suspendCancellableCoroutine { cont ->
        val infoListenableFuture: ListenableFuture<AdvertisingIdInfo> =
            AdvertisingIdClient.getAdvertisingIdInfo(context)

        with(infoListenableFuture) {


            addListener({

                // A cancelled future also counts as done, so get() can throw here and the code
                // falls through to the null resume below.
                if (isDone) {
                    try {
                        val adInfo = get()
                        if (!cont.isCancelled) {
                            cont.resume(
                                when (adInfo.isLimitAdTrackingEnabled) {
                                    true -> null
                                    false -> adInfo.id
                                }
                            )
                        }
                        // This return keeps the code below from resuming a second time, since
                        // resuming a continuation twice throws IllegalStateException.
                        return@addListener
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Reached only after get() threw or the future was not done; getId then takes the
                // null as a reason to try the Play Services client.
                if (!cont.isCancelled) {
                    cont.resume(null)
                }

            }, singleExecutor)

            // When the awaiting coroutine is cancelled, the future is cancelled too, with
            // interruption allowed.
            cont.invokeOnCancellation { cancel(true) }
        }
    }


    private suspend fun getAdIdInOldWay(): String? = coroutineScope {
        // The Play Services call blocks, so it runs on the io dispatcher, and coroutineScope waits
        // for the result.
        async(dispatchers.io) {
            try {
                val adInfo = GoogleAdvertisingIdClient.getAdvertisingIdInfo(context)
                try {
                    when (adInfo.isLimitAdTrackingEnabled) {
                        true -> null
                        false -> adInfo?.id
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    null
                }
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
                null
            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }.await()
    }

}
