/*
 * Supplies the help center manager through HelpCenterApi.IBuilder: build returns the injected
 * HelpCenterManager unchanged, so repeated calls yield the same object.
 */
package com.garvolor.help_center

import com.garvolor.help_center.api.HelpCenterApi

import javax.inject.Inject

class HelpCenterBuilder @Inject constructor(private val helpCenter: HelpCenterManager) :
    HelpCenterApi.IBuilder {
    override fun build(): HelpCenterApi.IHelpCenterManager {
        return helpCenter
    }

}
