/*
 * Callback that receives a Boolean hidden state through onHiddenChanged.
 */
package com.garvolor.core_ui

interface FragmentVisibilityCallback {
    fun onHiddenChanged(hidden: Boolean)
}
