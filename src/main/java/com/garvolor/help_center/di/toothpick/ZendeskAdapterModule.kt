/*
 * Toothpick module binding ZendeskAdapterApi.IBuilder to ZendeskAdapterBuilder as a singleton, so
 * injections in its scope share one instance.
 */
package com.garvolor.help_center.di.toothpick

import com.garvolor.help_center.ZendeskAdapterBuilder
import com.garvolor.help_center.api.ZendeskAdapterApi

import toothpick.config.Module

public class ZendeskAdapterModule: Module() {
    init {
        bind(ZendeskAdapterApi.IBuilder::class.java).to(ZendeskAdapterBuilder::class.java).singleton()
    }
}
