/*
 * Supplies the advertising id, or null when it is unavailable or limited.
 */
package com.garvolor.advertising_applovin.ads_id

interface IAdsClient {
    suspend fun getId(): String?
}
