/*
 * Pairs a parsed SdkNetworkResponse with an error flag; response stays null until set.
 */
package com.evvitia.cut.request;

public class SdkUpdResponse {
    public SdkNetworkResponse response = null;
    public boolean error = false;
}
