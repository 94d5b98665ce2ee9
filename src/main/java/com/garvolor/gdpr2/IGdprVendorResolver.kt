/*
 * Maps the app's fixed VendorId enum onto the vendor identity a CMP uses.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi

interface IGdprVendorResolver {
    fun getGdprVendor(vendorId: Gdpr2ManagerApi.VendorId): GdprVendor
}
