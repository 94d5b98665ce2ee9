/*
 * Toothpick module that binds the three help-center interfaces to Provider classes, each marked
 * providesSingleton so Toothpick keeps the first object returned by get. Toothpick builds the
 * providers through their factories, which inject the constructor dependencies from the scope. The
 * configurator provider combines Zendesk string resources with one snapshot of the headers data,
 * the adapter provider hands off to a builder, and the activity provider adapts an
 * IActivityProvider from another package to the help-center interface.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import android.app.Activity
import android.content.Context
import com.evvitia.cut.gdpr2.IActivityProvider
import com.evvitia.cut.gdpr2.api.HeadersDataRepository
import com.garvolor.help_center.api.HelpCenterApi
import com.garvolor.help_center.api.ZendeskAdapterApi
import com.garvolor.help_center.zendesk.IZendeskHelpCenterConfigurator
import com.garvolor.help_center.zendesk.ZendeskHelpCenterConfigurator
import com.garvolor.jigsawpuzzlescollectionhd.R
import javax.inject.Inject
import javax.inject.Provider
import toothpick.config.Module

class HelpCenterDependenciesModule: Module() {
    init {
        // Because of providesSingleton, get runs once per binding, so the configurator keeps
        // whatever header values it saw on first use.
        bind(HelpCenterApi.IHelpCenterAdapter::class.java).toProvider(ZendeskHelpCenterAdapterProvider::class.java).providesSingleton()
        bind(IZendeskHelpCenterConfigurator::class.java).toProvider(ZendeskHelpCenterConfiguratorProvider::class.java).providesSingleton()
        bind(HelpCenterApi.IActivityProvider::class.java).toProvider(ActivityProvider::class.java).providesSingleton()
    }

    class ZendeskHelpCenterAdapterProvider @Inject constructor(
        private val builder: ZendeskAdapterApi.IBuilder,
    ) : Provider<HelpCenterApi.IHelpCenterAdapter> {

        override fun get(): HelpCenterApi.IHelpCenterAdapter =
            builder.build()
    }

    class ZendeskHelpCenterConfiguratorProvider @Inject constructor(
        private val context: Context,
        private val headersDataRepository: HeadersDataRepository,
    ): Provider<IZendeskHelpCenterConfigurator> {

        override fun get(): IZendeskHelpCenterConfigurator {
            // Headers are read once for each get call, and every field below comes from this one
            // snapshot.
            val headers = headersDataRepository.getHeadersData()
            val appVersion = headers.appVersion
            val locale = headers.locale
            // A null device model becomes an empty string, so the DEVICE custom field always has a
            // value.
            val device =  headers.deviceModel ?: ""
            val platform = "Android"
            // The numeric OS version code is sent as text, for example 33 becomes "33".
            val apiVersion = headers.osVersionCode.toString()
            val appName = context.getString(R.string.app_name)
            val gdid = headers.gdid

            // The subject is built from the app name and version, for example an app name
            // "Puzzles" and version "1.2" give "Puzzles Android 1.2 from App".
            return ZendeskHelpCenterConfigurator(
                appId = context.resources.getString(R.string.zendesk_app_id),
                clientId = context.resources.getString(R.string.zendesk_client_id),
                zendeskUrl = context.resources.getString(R.string.zendesk_url),
                gdid = gdid,
                groupType = IZendeskHelpCenterConfigurator.GroupType.CATEGORY,
                groupIds = listOf(
                    SUBSCRIPTION_PROBLEM_CATEGORY_ID
                ),
                subject = "$appName Android $appVersion from App",
                customFields = mapOf(
                    IZendeskHelpCenterConfigurator.CustomFiledId.APP_NAME to appName,
                    IZendeskHelpCenterConfigurator.CustomFiledId.GDID to gdid,
                    IZendeskHelpCenterConfigurator.CustomFiledId.APP_VERSION to appVersion,
                    IZendeskHelpCenterConfigurator.CustomFiledId.APP_LANG to locale,
                    IZendeskHelpCenterConfigurator.CustomFiledId.DEVICE to device,
                    IZendeskHelpCenterConfigurator.CustomFiledId.PLATFORM to platform,
                    IZendeskHelpCenterConfigurator.CustomFiledId.API_VERSION to apiVersion,
                ),
                )
        }

        private companion object {
            /**
             * The literal is too large for Int, so Kotlin infers Long for this constant.
             */
            const val SUBSCRIPTION_PROBLEM_CATEGORY_ID = 360002253759
        }
    }

    class ActivityProvider @Inject constructor(
        private val activityProvider: IActivityProvider
    ) : Provider<HelpCenterApi.IActivityProvider> {
        override fun get(): HelpCenterApi.IActivityProvider =
            object : HelpCenterApi.IActivityProvider {
                // A getter and not a stored value: each read goes to the wrapped provider, so
                // callers get the current activity, which can be null.
                override val activity: Activity? get() =
                    activityProvider.activity
            }
    }
}
