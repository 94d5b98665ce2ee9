/*
 * Resolves vendors that have a known IAB number to GdprVendor.Iab and passes every other VendorId
 * to the base resolver, which is built with the optional fallback.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi

class IabVendorResolver(fallbackResolver: IGdprVendorResolver? = null) : BaseGdprVendorResolver(fallbackResolver) {

    /**
     * AdMob and DFP share one number, so both resolve to equal Iab values.
     */
    private val iabVendorMap = mapOf<Gdpr2ManagerApi.VendorId, Int>(
        Gdpr2ManagerApi.VendorId.AdColony to 458,
        Gdpr2ManagerApi.VendorId.Adjust to 813,
        Gdpr2ManagerApi.VendorId.AdMob to 755,
        Gdpr2ManagerApi.VendorId.InMobi to 333,
        Gdpr2ManagerApi.VendorId.Inneractive to 262,
        Gdpr2ManagerApi.VendorId.Mobfox to 311,
        Gdpr2ManagerApi.VendorId.Smaato to 82,
        Gdpr2ManagerApi.VendorId.Millennial to 25,
        Gdpr2ManagerApi.VendorId.PubNative to 512,
        Gdpr2ManagerApi.VendorId.OpenX to 69,
        Gdpr2ManagerApi.VendorId.DFP to 755,
    )

    override fun getGdprVendor(vendorId: Gdpr2ManagerApi.VendorId): GdprVendor {
        val iabId = iabVendorMap[vendorId]
        return if (iabId != null) {
            GdprVendor.Iab(iabId)
        }
        else {
            // Unmapped ids, such as Facebook, are left to the base class.
            super.getGdprVendor(vendorId)
        }
    }
}
