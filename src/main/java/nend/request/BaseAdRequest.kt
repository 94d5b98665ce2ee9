/*
 * Base for ad API requests. Subclasses build the request, and requestAsync attaches the device id,
 * checks connectivity, and sends the request on the IO dispatcher. It then hands the JSON reply
 * and a ResponseHandler to a request executor to get the typed result. JsonResponseHandler turns
 * an HTTP response into a value or an ApiException.
 */
package nend.request

import android.content.Context

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.nend.android.NendAdUserFeature
import net.nend.android.internal.utilities.c_2
import net.nend.android.internal.utilities.video.NendVideoAdClientError

import org.json.JSONException
import org.json.JSONObject

import errors.ApiException
import model.ApiResponse
import storage.Storage
import util.EventLogger
import util.Networking
import util.Networking.ResponseHandler

/**
 * Base class for ad requests sent to the ad API.
 */
 abstract class BaseAdRequest(context: Context) {

    private var userFeature: NendAdUserFeature? = null
    protected var lastRequestTime: Long = 0

    protected var storage: Storage
    /**
     * Held weakly, so a pending request does not keep an Activity alive; requestAsync throws
     * IllegalStateException once the reference is cleared.
     */
    protected var contextRef: WeakReference<Context>
    private val networkChecker: NetworkChecker

    init {
        storage = Storage.create(context)
        contextRef = WeakReference(context)
        networkChecker = NetworkChecker.getInstance()
        // NetworkChecker is a shared instance, so only the first request to find it uninitialized
        // sets it up.
        if (!networkChecker.isInitialized()) networkChecker.initialize(context)
    }

    fun setUserFeature(feature: NendAdUserFeature?) {
        userFeature = feature
    }

    @Throws(ApiException::class)
    protected  suspend fun<V: ApiResponse> requestAsync(requestType: Int, apiKey: String, action: String, adClientError: String, handler: ResponseHandler<V>): V{
        val context = contextRef.get() ?: throw IllegalStateException("Context is null")

        EventLogger.log("ApiKeyEvent", apiKey)

        val request = buildRequest(requestType, apiKey, action)

        val deviceId = Networking.DeviceIdFetcher(context).call()
        request.params.setDeviceId(deviceId!!)

        // Checks if network is currently connected
        if (!networkChecker.isConnected()) {
            // Thrown before any network I/O, so a call made while offline fails at once with a
            // client-side error.
            throw ApiException(NendVideoAdClientError.NETWORK_IS_NOT_ACTIVE)
        }

        val json = withContext(Dispatchers.IO) {
            sendRequest(context, request, adClientError)
        }

        EventLogger.log("JsonRequestEvent", json)
        lastRequestTime = System.currentTimeMillis()

        val requestExecutor = Networking.RequestExecutor.create(handler, json)

        return requestExecutor.call()!!
    }


    /**
     * The current userFeature is read at send time, so setUserFeature must be called before a
     * request for the feature to be included.
     */
    fun sendRequest(context: Context?, request: HttpRequest.Builder<*>?, adClientError: String?): JSONObject {
        val httpRequest = RequestFactory.create(
            context,
            request,
            userFeature,
            networkChecker.getNetworkInfo(),
            adClientError
        )
        return httpRequest.execute()
    }

    protected  abstract  fun buildRequest(mediationId: Int, apiKey: String, sid:String): HttpRequest.Builder<*>



   abstract class JsonResponseHandler<V>: ResponseHandler<V> {

        protected abstract fun parseJson(json: JSONObject): V

        // Only a status code equal to the value from c_2.SUCCESS is parsed. A malformed body
        // becomes IllegalArgumentException, and any other code becomes an ApiException carrying
        // the code and body.
        override fun parseResponse(response: HttpResponse): V {
            val responseCode = response.statusCode
            val body =  readBody(response.body)
          return  when(c_2.SUCCESS.a()){
               responseCode-> try {
                    parseJson(JSONObject(body))
                } catch (e: JSONException) {
                    throw IllegalArgumentException(e)
                }
                else-> throw  ApiException(responseCode, body)
            }
        }

        private fun readBody(bytes: ByteArray?) : String {
            // Null or empty bytes give an empty string; otherwise the bytes are decoded as UTF-8.
            return if (bytes?.isNotEmpty() == true ) {String(bytes)} else ""
        }
        override fun makeResponse(entity: ByteArray): V? {
            // Do nothing.
            return null
        }

        override val requestUrl: String
            get() = Nend2EndpointFlavors.API_NEND2
    }
}
