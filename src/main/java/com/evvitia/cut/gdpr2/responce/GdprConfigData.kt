/*
 * Pairs a GDPR-applicability flag with a CMP configuration that may be null.
 */
package com.evvitia.cut.gdpr2.responce

data class GdprConfigData(
    val gdprApplicable: Boolean,
    val cmpConfig: GdprCmpConfig?,
)
