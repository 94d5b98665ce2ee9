/*
 * Stand-in for the Singular SDK (com.singular.sdk.SingularConfig, the analytics SDK's start-up
 * settings): the API key, the secret and the custom user id handed to Singular.init.
 */
package com.singular.sdk;

public class SingularConfig {

    final String apiKey;
    final String secret;
    String customUserId;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withCustomUserId(String customUserId) {
        this.customUserId = customUserId;
        return this;
    }
}
