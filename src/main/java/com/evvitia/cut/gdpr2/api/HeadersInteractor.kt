/*
 * Builds request header data from the consent state and the advertising id, then stores it in a
 * headers repository. initialize starts a background coroutine that pairs each consent value with
 * each distinct advertising id. On every pair it rebuilds HeaderData, stores it and, on the first
 * pass only, flips a conflated ready flag to true. Device, telephony and OS details are filled in
 * only when consent is granted; otherwise they are blanked or zeroed.
 */
package com.evvitia.cut.gdpr2.api

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.DeviceRepository
import com.evvitia.cut.ModuleParams
import com.evvitia.cut.utils.AdvtHelper
import com.garvolor.advertising_applovin.api.AdvertisingApi
import com.garvolor.core.IDispatcherProvider
import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

@Singleton
class HeadersInteractor
@Inject
constructor(
    private val context: Context,
    private val dispatcherProvider: IDispatcherProvider,
    private val gdprManager: Gdpr2ManagerApi.IGdprManager,
    private val adsManager: AdvertisingApi.IAdvertisingManager,
    private val headersDataRepository: HeadersDataRepository,
): IHeadersInteractor {

    // Starts false and is conflated, so readyFlow subscribers get only the latest value; this
    // class only ever offers true, after headers are first stored.
    private val readyChannel: ConflatedBroadcastChannel<Boolean> = ConflatedBroadcastChannel(false)
    override val readyFlow: Flow<Boolean> = readyChannel.asFlow()


    // Each call launches another collector in GlobalScope on the io dispatcher, all writing to the
    // same repository; nothing here cancels them.
    override fun initialize() {
        GlobalScope.launch(dispatcherProvider.io) {
            // Seeding with false makes the first headers build without personal data until the
            // consent manager reports. Repeats are dropped so the id stream is not restarted for
            // an unchanged value.
            val canProvideAdvertisingIdFlow = gdprManager.canPublisherUsePersonalDataFlow()
                .onStart { emit(false) }
                .distinctUntilChanged()


            // transformLatest cancels the previous advertising-id collection whenever consent
            // changes, so each pair carries the current consent value.
            canProvideAdvertisingIdFlow.transformLatest { canUsePd ->
                adsManager.advertIdFlow.distinctUntilChanged().map { canUsePd to it }.let {
                    emitAll(it)
                }
            }.collect {
                val hasConsent = it.first
                val advertId = it.second
                // Headers are written before readiness is signalled, so a reader that sees true
                // finds data already stored.
                headersDataRepository.setHeadersData(createHeaderData(hasConsent, advertId))
                // Keeps later updates from re-offering true.
                if (readyChannel.valueOrNull != true)
                    readyChannel.offer(true)
            }
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun createHeaderData(hasConsent: Boolean, advertId: String?): HeaderData {
        // The telephony lookup, the vudid and the resolution are all read through this activity.
        val advtActivity = AdvtPlugin.getInstance().activity
        var networkCountryIso = ""
        var simOperatorName = ""
        var networkOperator = ""
        var networkMCC = ""
        var networkMNC = ""

        // Reads run in order, and a throw exits via return@also and skips the rest. For example, a
        // failing simOperatorName read leaves it, networkOperator, mcc and mnc empty, while
        // networkCountryIso keeps its value.
        if (hasConsent) {
            runCatching {
                (advtActivity.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            }.getOrNull()?.also { telephonyManager ->
                try {
                    networkCountryIso = telephonyManager.networkCountryIso
                } catch (e: Exception) {
                    return@also
                }
                try {
                    simOperatorName = telephonyManager.simOperatorName
                } catch (e: Exception) {
                    return@also
                }
                try {
                    networkOperator = telephonyManager.networkOperator
                } catch (e: Exception) {
                    return@also
                }
                // MCC is the first three digits of the operator code, MNC the rest
                try {
                    // toInt drops leading zeros, so operator "310026" gives MCC "310" and MNC
                    // "26". Codes shorter than four characters, or non-numeric codes, leave both
                    // fields empty.
                    if (networkOperator.length >= 4) {
                        networkMCC = networkOperator.substring(0, 3).toInt().toString() + ""
                        networkMNC = networkOperator.substring(3).toInt().toString() + ""
                    }
                } catch (e: Exception) {
                }
            }
        }


        return HeaderData(
            platform = "android",
            gdid = AdvtPlugin.getInstance().gdid,
            udid = AdvtHelper.MD5_Hash(advertId ?: ""),
            vudid = DeviceRepository.getInstance()
                .getVudid(advtActivity).takeIf { hasConsent } ?: "",
            appVersion = AdvtPlugin.getInstance().appVersion,
            deviceType = ModuleParams.DeviceType.toLowerCase(),

            idfa = if (hasConsent) advertId else null,
            deviceModel = if (hasConsent) Build.MODEL else null,
            deiceProduct = if (hasConsent) Build.PRODUCT else null,
            deviceResolution = DeviceRepository.getInstance()
                .getResolutionAsString(advtActivity).takeIf { hasConsent } ?: "",
            locale = Locale.getDefault().language,
            osVersionCode = if (hasConsent) Build.VERSION.SDK_INT else null ?: 0,
            osVersionName = if (hasConsent) Build.VERSION.RELEASE else null,
            networkCountryIso = networkCountryIso,
            simOperatorName = simOperatorName,
            networkOperator = networkOperator,
            mcc = networkMCC,
            mnc = networkMNC
        )
    }

}
