// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdkConfiguration, the configuration handed to the
// init listener). With no AppLovin server there is no geography answer, so the consent dialog state is UNKNOWN.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    private final ConsentDialogState consentDialogState;

    AppLovinSdkConfiguration(ConsentDialogState consentDialogState) {
        this.consentDialogState = consentDialogState;
    }

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }

    public enum ConsentDialogState {
        UNKNOWN,
        APPLIES
    }
}
