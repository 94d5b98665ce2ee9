// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAd, a loaded ad handed to the listeners). The project
// reads nothing from it; toString() says which placeholder ad it is.
package com.applovin.mediation;

public interface MaxAd {
}
