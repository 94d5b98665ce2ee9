/*
 * Holds a CMP configuration's numeric id together with its extra settings.
 */
package com.evvitia.cut.gdpr2.responce

data class GdprCmpConfig(
    val id: Int,
    val extra: GdprCmpConfigExtra,
)
