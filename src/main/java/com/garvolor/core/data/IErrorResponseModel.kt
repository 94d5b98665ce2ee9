/*
 * Error payload whose description joins code and message as "code / message".
 */
package com.garvolor.core.data

interface IErrorResponseModel {
    val code: Int
    val message: String
    fun description(): String = "$code / $message"
}
