/*
 * Data class implementing the configurator; every property is set once in the constructor, and
 * equals, hashCode and copy cover all eight fields.
 */
package com.garvolor.help_center.zendesk

public data class ZendeskHelpCenterConfigurator(
    override val appId: String,
    override val clientId: String,
    override val zendeskUrl: String,
    override val gdid: String,
    override val groupType: IZendeskHelpCenterConfigurator.GroupType,
    override val groupIds: List<Long>,
    override val subject: String,
    override val customFields: Map<IZendeskHelpCenterConfigurator.CustomFiledId, Any>,
) : IZendeskHelpCenterConfigurator
