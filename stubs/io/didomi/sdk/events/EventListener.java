// Stand-in for the Didomi consent SDK (EventListener): the CMP calls these on the main thread; all are no-ops by default.
package io.didomi.sdk.events;

public interface EventListener {
    default void ready(ReadyEvent event) {
    }

    default void error(ErrorEvent event) {
    }

    default void showNotice(ShowNoticeEvent event) {
    }

    default void hideNotice(HideNoticeEvent event) {
    }

    default void showPreferences(ShowPreferencesEvent event) {
    }

    default void hidePreferences(HidePreferencesEvent event) {
    }

    default void consentChanged(ConsentChangedEvent event) {
    }
}
