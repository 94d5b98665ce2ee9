/*
 * Describes what the Zendesk adapter reads: SDK URL and credentials, an id used as the anonymous
 * user's name, the section or category ids to list, and request subject and custom fields.
 */
package com.garvolor.help_center.zendesk

public interface IZendeskHelpCenterConfigurator {
    public val appId: String
    public val clientId: String
    public val zendeskUrl: String
    public val gdid: String
    public val groupType: GroupType
    public val groupIds: List<Long>
    public val subject: String
    public val customFields: Map<CustomFiledId, Any>

    public enum class GroupType {
        SECTION, CATEGORY,
    }

    /**
     * value is the numeric field id the adapter passes to Zendesk for each custom field entry.
     */
    public enum class CustomFiledId(public val value: Long) {
        APP_NAME(360016895734L),
        GDID(360005894934L),
        APP_VERSION(360006965774L),
        APP_LANG(360020664053L),
        DEVICE(360006875793L),
        PLATFORM(360006688593L),
        API_VERSION(360006965754L),
    }
}
