// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxError, a load or display failure handed to the
// listeners). The project reads nothing from it; toString() gives its code and message.
package com.applovin.mediation;

public interface MaxError {
}
