/*
 * Dagger module making an injected ZendeskAdapterBuilder the instance returned whenever
 * ZendeskAdapterApi.IBuilder is requested.
 */
package com.garvolor.help_center.di.dagger

import com.garvolor.help_center.ZendeskAdapterBuilder
import com.garvolor.help_center.api.ZendeskAdapterApi

import dagger.Binds
import dagger.Module

@Module
public abstract class ZendeskAdapterModuleBinder {
    @Binds
    public abstract fun zendeskAdapterBuilder(instance: ZendeskAdapterBuilder): ZendeskAdapterApi.IBuilder
}
