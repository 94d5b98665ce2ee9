/*
 * Declares an advertising manager contract that loads remote configuration and reports a Result.
 */
package com.garvolor.ads2.di

import com.garvolor.core.data.Result

interface AdvertisingDomainApi {
    interface IAdvertisingManager {
        suspend fun loadRemoteConfig(): Result<Unit>
    }
}
