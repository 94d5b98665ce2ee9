/*
 * Toothpick module that binds IHelpCenterManager to a provider whose get() calls build() on the
 * injected IBuilder.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.garvolor.help_center.api.HelpCenterApi
import toothpick.config.Module
import javax.inject.Inject
import javax.inject.Provider

class ZendeskModule : Module() {

	class HelpCenterManagerProvider @Inject constructor(
		private val builder: HelpCenterApi.IBuilder
	) : Provider<HelpCenterApi.IHelpCenterManager> {
		override fun get(): HelpCenterApi.IHelpCenterManager {
			return builder.build()
		}
	}

	/**
	 * With providesSingleton, later injections reuse the first manager built rather than calling
	 * build() again.
	 */
	init {
		bind(HelpCenterApi.IHelpCenterManager::class.java)
			.toProvider(HelpCenterManagerProvider::class.java)
			.providesSingleton()
	}
}
