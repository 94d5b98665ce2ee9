/*
 * Dagger component implementing ZendeskAdapterApi with the builder binding from its modules. The
 * factory requires a ZendeskAdapterApi.Dependencies, which supplies the activity provider, context
 * and configurator.
 */
package com.garvolor.help_center.di.dagger

import com.garvolor.help_center.api.ZendeskAdapterApi

import dagger.Component

@Component(
    modules = [
        ZendeskAdapterModuleProvider::class,
        ZendeskAdapterModuleBinder::class,
    ],
    dependencies = [
        ZendeskAdapterApi.Dependencies::class,
    ]
)
public abstract class ZendeskAdapterComponent: ZendeskAdapterApi {
    @Component.Factory
    public interface Builder {
        public fun build(deps: ZendeskAdapterApi.Dependencies): ZendeskAdapterComponent
    }
}
