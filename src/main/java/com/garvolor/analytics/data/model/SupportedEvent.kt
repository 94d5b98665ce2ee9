/*
 * Holds one event name with its parameters, of any type or null.
 */
package com.garvolor.analytics.data.model

data class SupportedEvent(
    val name: String,
    val params: Any?
)
