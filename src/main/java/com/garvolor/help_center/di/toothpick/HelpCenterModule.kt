/*
 * Toothpick module binding HelpCenterApi.IBuilder to HelpCenterBuilder as a singleton, so
 * injections in its scope share one instance.
 */
package com.garvolor.help_center.di.toothpick

import com.garvolor.help_center.HelpCenterBuilder
import com.garvolor.help_center.api.HelpCenterApi

import toothpick.config.Module

public class HelpCenterModule: Module() {
    init {
        bind(HelpCenterApi.IBuilder::class.java).to(HelpCenterBuilder::class.java).singleton()
    }
}
