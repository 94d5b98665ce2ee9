/*
 * Resolver base that delegates to an optional fallback resolver and yields GdprVendor.Unknown when
 * no fallback is set.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi.VendorId

abstract class BaseGdprVendorResolver(
    private val fallbackResolver: IGdprVendorResolver? = null
) : IGdprVendorResolver {

    override fun getGdprVendor(vendorId: VendorId): GdprVendor =
        fallbackResolver?.getGdprVendor(vendorId) ?: GdprVendor.Unknown
}
