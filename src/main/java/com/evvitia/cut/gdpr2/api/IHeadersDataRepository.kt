package com.evvitia.cut.gdpr2.api

/**
 * Holds the latest header data, replaced whenever consent or ad ID changes.
 */
interface IHeadersDataRepository {
    var headersData: HeaderData
    val requestDataString: String
}
