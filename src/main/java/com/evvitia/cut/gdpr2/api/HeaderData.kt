/*
 * Device, app and network identifiers used to build request data; idfa, deviceModel, deiceProduct
 * and osVersionName are the only nullable fields.
 */
package com.evvitia.cut.gdpr2.api

data class HeaderData(
    val platform: String,
    val gdid: String,
    val udid: String,
    val vudid: String,
    val appVersion: String,
    val deviceType: String,
    val idfa: String?,
    val deviceModel: String?,
    val deiceProduct: String?,
    val deviceResolution: String,
    val locale: String,
    val osVersionCode: Int,
    val osVersionName: String?,
    val networkCountryIso: String,
    val simOperatorName: String,
    val networkOperator: String,
    val mcc: String,
    val mnc: String,
)
