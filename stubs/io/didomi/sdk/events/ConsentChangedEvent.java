// Stand-in for the Didomi consent SDK (ConsentChangedEvent): an event object handed to EventListener; it carries no data.
package io.didomi.sdk.events;

public class ConsentChangedEvent {
}
