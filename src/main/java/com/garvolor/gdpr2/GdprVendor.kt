/*
 * A vendor is identified by an IAB number, a custom string, or neither.
 */
package com.garvolor.gdpr2

sealed class GdprVendor {

    data class Iab(val id: Int) : GdprVendor()

    data class Custom(val id: String) : GdprVendor()

    object Unknown : GdprVendor()
}
