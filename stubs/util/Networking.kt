// Stand-in for nend's networking helpers (Networking): the response handler contract, the device id fetcher (the
// Google advertising id; null when Play services cannot give one) and the executor that hands a fetched JSON
// response to its handler. Kotlin because ResponseHandler's requestUrl is a property the project overrides.
package util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import nend.request.HttpResponse
import net.nend.android.internal.utilities.c_2
import org.json.JSONObject

object Networking {

    interface ResponseHandler<V> {
        val requestUrl: String

        fun parseResponse(response: HttpResponse): V

        fun makeResponse(entity: ByteArray): V?
    }

    class DeviceIdFetcher(context: Context) {
        private val appContext: Context = context.applicationContext

        fun call(): String? = try {
            AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
        } catch (e: Exception) {
            println("nend stand-in: no advertising id: $e")
            null
        }
    }

    /** Hands the JSON body of a successful response to the handler as an HttpResponse. */
    class RequestExecutor<V> private constructor(
        private val handler: ResponseHandler<V>,
        private val json: JSONObject,
    ) {
        fun call(): V? = handler.parseResponse(
            HttpResponse(c_2.SUCCESS.a(), json.toString().toByteArray(Charsets.UTF_8))
        )

        companion object {
            @JvmStatic
            fun <V> create(handler: ResponseHandler<V>, json: JSONObject): RequestExecutor<V> =
                RequestExecutor(handler, json)
        }
    }
}
