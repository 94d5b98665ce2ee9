// Stand-in for Google Mobile Ads (one ad request): the error codes, and what the project puts in a request (bid
// ad string, request agent, network extras bundles). AdLoader prints the request when it loads.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int ERROR_CODE_APP_ID_MISSING = 8;
    public static final int ERROR_CODE_MEDIATION_NO_FILL = 9;
    public static final int ERROR_CODE_REQUEST_ID_MISMATCH = 10;
    public static final int ERROR_CODE_INVALID_AD_STRING = 11;

    private final String adString;
    private final String requestAgent;
    private final Map<String, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        this.adString = builder.adString;
        this.requestAgent = builder.requestAgent;
        this.networkExtras = new LinkedHashMap<>(builder.networkExtras);
    }

    @Override
    public String toString() {
        StringBuilder extras = new StringBuilder();
        for (Map.Entry<String, Bundle> entry : networkExtras.entrySet()) {
            Bundle bundle = entry.getValue();
            StringBuilder values = new StringBuilder();
            for (String key : bundle.keySet()) {
                if (values.length() > 0) values.append(", ");
                values.append(key).append('=').append(bundle.get(key));
            }
            if (extras.length() > 0) extras.append("; ");
            extras.append(entry.getKey()).append(": {").append(values).append('}');
        }
        return "AdRequest{requestAgent=" + requestAgent
                + ", adString=" + (adString == null ? "none" : adString.length() + " chars")
                + ", networkExtras=[" + extras + "]}";
    }

    public static class Builder {

        private String adString;
        private String requestAgent;
        private final Map<String, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        /**
         * The builder holds just these three settings, while the real AdRequest.Builder also takes
         * keywords, a content URL and more.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass.getName(), networkExtras == null ? new Bundle() : new Bundle(networkExtras));
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
