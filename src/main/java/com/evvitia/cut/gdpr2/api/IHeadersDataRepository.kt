/*
 * Contract for storing the latest HeaderData and reading it back, including as a request string.
 */
package com.evvitia.cut.gdpr2.api

interface IHeadersDataRepository {
    fun setHeadersData(headerData: HeaderData)
    fun getHeadersData(): HeaderData
    fun getRequestDataString(): String
}
