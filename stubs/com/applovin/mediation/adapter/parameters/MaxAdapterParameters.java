// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.adapter.parameters.MaxAdapterParameters, what the SDK
// hands an adapter). hasUserConsent / isAgeRestrictedUser / isDoNotSell are read by the adapter by reflection
// (null = not set).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

import java.util.Map;

public interface MaxAdapterParameters {
    Bundle getServerParameters();

    Map<String, Object> getLocalExtraParameters();

    Boolean hasUserConsent();

    Boolean isAgeRestrictedUser();

    Boolean isDoNotSell();
}
