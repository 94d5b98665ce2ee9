/*
 * Stores one HeaderData atomically; getHeadersData falls back to AdvtPlugin-based defaults until
 * setHeadersData runs, and getRequestDataString renders the current data as a query-style string.
 */
package com.evvitia.cut.gdpr2.api

import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.ModuleParams
import com.evvitia.cut.utils.AdvtHelper
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HeadersDataRepository @Inject constructor() : IHeadersDataRepository {
    /**
     * Null until setHeadersData runs; the atomic reference makes each swap visible across threads
     * without locking.
     */
    private val headersData = AtomicReference<HeaderData?>(null)

    override fun setHeadersData(headerData: HeaderData) {
        headersData.set(headerData)
        // The notification comes after the set, so anything reacting to it already sees the new
        // data through getHeadersData.
        AdvtPlugin.getInstance().advtPluginK.waitForFinalStateCallback.personalDataChanged()
    }

    /**
     * The default is rebuilt on every call and never stored, so the gdid and appVersion it
     * contains are re-read from AdvtPlugin each time.
     */
    override fun getHeadersData(): HeaderData { return headersData.get() ?: run {
        // Defaults used until real header data has been set
        HeaderData(
            platform = "android",
            gdid = AdvtPlugin.getInstance().gdid ?: "",
            udid = AdvtHelper.MD5_Hash(""),
            vudid = "",
            appVersion = AdvtPlugin.getInstance().appVersion,
            deviceType = ModuleParams.DeviceType.lowercase(Locale.getDefault()),
            idfa = "",
            deviceModel = "",
            deiceProduct = "" ,
            deviceResolution = "",
            locale = Locale.getDefault().language,
            osVersionCode = 0,
            osVersionName = "",
            networkCountryIso = "",
            simOperatorName = "",
            networkOperator = "",
            mcc = "",
            mnc = ""
        )
    }}

    override fun getRequestDataString(): String {
        val headersData = getHeadersData()
        // platform is written as the literal android rather than taken from headersData, and the
        // values are joined as they are, with no encoding.
        return "udid="+headersData.udid+"&"+
                "vudid="+headersData.vudid+"&"+
                "platform=android&"+
                "device_type="+headersData.deviceType+"&"+
                "device_resolution="+headersData.deviceResolution+
                "&version="+headersData.appVersion+
                "&gdid="+headersData.gdid
    }
}
