/*
 * Wraps the single API key string carried inside a CMP configuration.
 */
package com.evvitia.cut.gdpr2.responce

data class GdprCmpConfigExtra(val apiKey: String)
