/*
 * Empty Dagger module listed in ZendeskAdapterComponent; it adds no bindings.
 */
package com.garvolor.help_center.di.dagger

import dagger.Module

@Module
public class ZendeskAdapterModuleProvider
