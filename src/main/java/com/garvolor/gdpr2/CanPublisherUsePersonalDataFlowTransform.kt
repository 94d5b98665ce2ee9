/*
 * Packs the three inputs into a GdprPublisherStatus; the constructor takes them positionally as
 * gdprApplicable, consentString, hasConsent, not in parameter order.
 */
package com.garvolor.gdpr2

import com.garvolor.gdpr2.di.Gdpr2ManagerApi

internal suspend fun canPublisherUsePersonalDataFlowTransform(
    hasConsent: Boolean,
    gdprApplicable: Boolean,
    consentString: String
): Gdpr2ManagerApi.GdprPublisherStatus =
    Gdpr2ManagerApi.GdprPublisherStatus(
        gdprApplicable,
        consentString,
        hasConsent
    )
