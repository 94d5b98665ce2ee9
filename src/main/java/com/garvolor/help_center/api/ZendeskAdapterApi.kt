/*
 * Declares how a Zendesk-backed help center adapter is built: the builder returns a HelpCenterApi
 * adapter, and Dependencies supply an activity provider, a context and a configurator.
 */
package com.garvolor.help_center.api

import android.content.Context

import com.garvolor.help_center.zendesk.IZendeskHelpCenterConfigurator

public interface ZendeskAdapterApi {
    public fun builder(): IBuilder


    public interface IBuilder {
        public fun build(): HelpCenterApi.IHelpCenterAdapter
    }

    public interface Dependencies {
        public fun activityProvider(): HelpCenterApi.IActivityProvider
        public fun context(): Context
        public fun zendeskHelpCenterConfigurator(): IZendeskHelpCenterConfigurator
    }
}
