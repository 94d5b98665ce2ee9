/*
 * Dagger module making an injected HelpCenterBuilder the instance returned for every
 * HelpCenterApi.IBuilder request.
 */
package com.garvolor.help_center.di.dagger

import com.garvolor.help_center.HelpCenterBuilder
import com.garvolor.help_center.api.HelpCenterApi

import dagger.Binds
import dagger.Module

@Module
public abstract class HelpCenterModuleBinder {
    @Binds
    public abstract fun helpCenterBuilder(instance: HelpCenterBuilder): HelpCenterApi.IBuilder
}
