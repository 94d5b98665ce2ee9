/*
 * Registry interface for adding and removing FragmentVisibilityCallback listeners.
 */
package com.garvolor.core_ui

interface FragmentVisibilityHandler {

    fun addOnHiddenChanged(callback: FragmentVisibilityCallback)

    fun removeOnHiddenChanged(callback: FragmentVisibilityCallback)
}
