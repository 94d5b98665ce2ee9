/*
 * Classifies a GdprVendor and turns its id into a string: decimal for Iab ids, unchanged for
 * Custom ones.
 */
@file:JvmName("GdprVendorKt")

package com.garvolor.gdpr2

fun GdprVendor.isIabVendor(): Boolean = this is GdprVendor.Iab

fun GdprVendor.didomiVendorId(): String {
    return when (this) {
        is GdprVendor.Iab -> id.toString()
        is GdprVendor.Custom -> id
        GdprVendor.Unknown -> ""
    }
}
