/*
 * Checked exception that only passes a message to its superclass.
 */
package com.evvitia.cut;

public class FailCreateSdkException extends Exception {
    public FailCreateSdkException(String message) {
        super(message);
    }
}
