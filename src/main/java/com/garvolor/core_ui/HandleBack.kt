/*
 * Back-press hook whose default does nothing, so implementers override only when needed.
 */
package com.garvolor.core_ui

interface HandleBack {
    fun onBackPressed() {}
}
