// Stand-in for Google Mobile Ads (information about one ad response): the response id of a loaded ad.
package com.google.android.gms.ads;

public final class ResponseInfo {

    private final String responseId;

    ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }

    @Override
    public String toString() {
        return "ResponseInfo{responseId=" + responseId + "}";
    }
}
