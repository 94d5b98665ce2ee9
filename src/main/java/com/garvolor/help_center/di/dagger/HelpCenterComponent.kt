/*
 * Dagger component implementing HelpCenterApi, with builder bindings from the two listed modules.
 * HelpCenterApi.Dependencies is a component dependency, so the factory must be given one to build
 * it.
 */
package com.garvolor.help_center.di.dagger

import com.garvolor.help_center.api.HelpCenterApi

import dagger.Component

@Component(
    modules = [
        HelpCenterModuleProvider::class,
        HelpCenterModuleBinder::class,
    ],
    dependencies = [
        HelpCenterApi.Dependencies::class,
    ]
)
public abstract class HelpCenterComponent: HelpCenterApi {
    @Component.Factory
    public interface Builder {
        public fun build(deps: HelpCenterApi.Dependencies): HelpCenterComponent
    }
}
