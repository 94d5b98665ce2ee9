package com.garvolor.help_center.zendesk

import com.garvolor.gdpr2.di.Gdpr2ManagerApi
import com.garvolor.help_center.api.HelpCenterApi
import com.garvolor.help_center.zendesk.IZendeskHelpCenterConfigurator.GroupType.CATEGORY
import com.garvolor.help_center.zendesk.IZendeskHelpCenterConfigurator.GroupType.SECTION

import android.content.Context

import javax.inject.Inject
import javax.inject.Provider

import zendesk.commonui.UiConfig
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.CustomField
import zendesk.support.Support
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity

public class ZendeskHelpCenterAdapter @Inject constructor(
    private val context: Context,
    helpCenterConfiguratorProvider: Provider<IZendeskHelpCenterConfigurator>,
    private val activityProvider: HelpCenterApi.IActivityProvider,
) : HelpCenterApi.IHelpCenterAdapter {

    /**
     * Defers provider.get() until the first init or show. That one configurator is then reused for
     * every later call.
     */
    private val helpCenterConfigurator = lazy { helpCenterConfiguratorProvider.get() }

    override val vendorId: Gdpr2ManagerApi.VendorId = Gdpr2ManagerApi.VendorId.Zendesk

    /**
     * Order matters: Zendesk is initialised before setIdentity, and Support.init takes the already
     * initialised Zendesk instance.
     */
    override fun init() {
        Zendesk.INSTANCE.init(
            context,
            helpCenterConfigurator.value.zendeskUrl,
            helpCenterConfigurator.value.appId,
            helpCenterConfigurator.value.clientId
        )
        // The identity is anonymous, named only by gdid. No email or real name is set.
        val identity = AnonymousIdentity.Builder()
            .withNameIdentifier(helpCenterConfigurator.value.gdid)
            .build()
        Zendesk.INSTANCE.setIdentity(identity)
        Support.INSTANCE.init(Zendesk.INSTANCE)
    }

    override fun show(): Boolean {
        val helpCenterActivity = HelpCenterActivity.builder()
            .run {
                // Exhaustive over GroupType. Both branches pass the same groupIds list.
                when (helpCenterConfigurator.value.groupType) {
                    SECTION -> withArticlesForSectionIds(helpCenterConfigurator.value.groupIds)
                    CATEGORY -> withArticlesForCategoryIds(helpCenterConfigurator.value.groupIds)
                }
            }
            .intent(
                context,
                getZendeskConfig()
            )
        // true only when there is an activity to start the help center from
        return activityProvider.getActivity()?.run {
            // startActivity returns Unit, so run yields non-null exactly when an activity exists.
            startActivity(helpCenterActivity)
        } != null
    }

    /**
     * Every configured field is sent. For example, GDID mapped to gdid becomes
     * CustomField(GDID.value, gdid). An empty map adds no fields.
     */
    private fun getZendeskConfig(): UiConfig {
        return RequestActivity.builder()
            .withRequestSubject(helpCenterConfigurator.value.subject)
            .withCustomFields(helpCenterConfigurator.value.customFields.entries.map {
                CustomField(it.key.value, it.value)
            })
            .config()
    }
}
