/*
 * Data holder pairing a weakly referenced object with a time that defaults to zero.
 */
package com.garvolor.core_ui

import java.lang.ref.WeakReference

data class ClickTimeData(
    val reference: WeakReference<Any>,
    var time: Long = 0
)
