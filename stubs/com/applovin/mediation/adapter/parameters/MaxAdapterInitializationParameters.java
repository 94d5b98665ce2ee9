// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters,
// the parameters of an adapter's initialize call).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters extends MaxAdapterParameters {
}
