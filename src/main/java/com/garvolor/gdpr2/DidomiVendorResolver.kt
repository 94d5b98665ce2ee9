/*
 * Maps VendorId values to Didomi vendor ids, wrapping each hit in GdprVendor.Custom; ids missing
 * from the map go to the fallback resolver, or become GdprVendor.Unknown when no fallback is
 * given.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi.VendorId

class DidomiVendorResolver(
    fallbackResolver: IGdprVendorResolver? = null
) : BaseGdprVendorResolver(fallbackResolver) {

    private companion object {

        private const val publisherIdFromServerSettings = "c:garvolor-pemd7HFi"

        /**
         * Several VendorIds may share one Didomi id, as the two analytics entries with the same id
         * here do, so a single consent decision covers both.
         */
        private val didomiVendorMap: Map<VendorId, String> = mapOf(
            // Advertising vendors
            VendorId.Applovin to "c:applovin-eMMGmxUC",
            VendorId.Facebook to "facebook",
            VendorId.MoPub to "c:mopub-9yZxAmyG",
            VendorId.MyTarget to "c:mytarget-DRHakYmZ",
            VendorId.Unity to "c:unity3d-2BnKere9",
            VendorId.Vungle to "c:vungle-Vy9RPqpj",
            VendorId.Yandex to "c:yandex-p6J3DMyy",

            // Analytics vendors
            VendorId.Crashlytics to "c:googleana-fB7XP6Bj",
            VendorId.Firebase to "c:googleana-fB7XP6Bj",
            VendorId.Flurry to "c:flurry-qnq4yQfN",
            VendorId.Singular to "c:singular-LL9c7CWj",
            VendorId.Amplitude to "c:amplitude",

            VendorId.IronSource to "c:ironsourc-6FgDtUdP",
            VendorId.Chartboost to "c:chartboost-L33GatPz",

            // Other
            VendorId.Zendesk to "c:zendesk-UV6fbb7p",
            VendorId.GARVOLOR to publisherIdFromServerSettings
        )
    }

    /**
     * Example: VendorId.GARVOLOR returns Custom wrapping the publisher id; a VendorId absent from
     * the map falls through to the base class and its fallback.
     */
    override fun getGdprVendor(vendorId: VendorId): GdprVendor =
        didomiVendorMap[vendorId]?.let { GdprVendor.Custom(it) } ?: super.getGdprVendor(vendorId)
}
