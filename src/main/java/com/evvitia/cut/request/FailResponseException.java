/*
 * Checked exception, so callers must catch or declare it; each of its four constructors passes any
 * message and cause straight to Exception.
 */
package com.evvitia.cut.request;

public class FailResponseException extends Exception {

    public FailResponseException() {
        super();
    }

    public FailResponseException(String detailMessage) {
        super(detailMessage);
    }

    public FailResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public FailResponseException(Throwable throwable) {
        super(throwable);
    }

}
