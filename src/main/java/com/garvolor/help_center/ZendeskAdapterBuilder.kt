/*
 * Provides the Zendesk-backed help center adapter through ZendeskAdapterApi.IBuilder: build hands
 * back the injected ZendeskHelpCenterAdapter as a generic HelpCenterApi.IHelpCenterAdapter, always
 * the same instance.
 */
package com.garvolor.help_center

import com.garvolor.help_center.api.HelpCenterApi
import com.garvolor.help_center.api.ZendeskAdapterApi
import com.garvolor.help_center.zendesk.ZendeskHelpCenterAdapter

import javax.inject.Inject

class ZendeskAdapterBuilder @Inject constructor(private val adapter: ZendeskHelpCenterAdapter) :
    ZendeskAdapterApi.IBuilder {

    override fun build(): HelpCenterApi.IHelpCenterAdapter {
        return adapter
    }
}
