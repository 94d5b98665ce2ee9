// Stand-in for the Didomi consent SDK (not-ready exception): thrown when a consent call needs the CMP before it is ready.
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {
    public DidomiNotReadyException(String message) {
        super(message);
    }
}
