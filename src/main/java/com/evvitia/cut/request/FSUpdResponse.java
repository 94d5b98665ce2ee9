/*
 * Pairs a parsed FSResponse with an error flag; response stays null until set.
 */
package com.evvitia.cut.request;

public class FSUpdResponse {
    public FSResponse response = null;
    public boolean error = false;
}
