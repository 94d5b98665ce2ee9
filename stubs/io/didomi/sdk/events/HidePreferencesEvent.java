// Stand-in for the Didomi consent SDK (HidePreferencesEvent): an event object handed to EventListener; it carries no data.
package io.didomi.sdk.events;

public class HidePreferencesEvent {
}
