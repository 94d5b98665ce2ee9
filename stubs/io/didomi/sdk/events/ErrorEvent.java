// Stand-in for the Didomi consent SDK (ErrorEvent): handed to EventListener.error when the CMP cannot start; it carries no data.
package io.didomi.sdk.events;

public class ErrorEvent {
}
