// Stand-in for the AppLovin MAX SDK (the MaxAd objects the stand-in ads hand to their listeners).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;

final class StandInMaxAd implements MaxAd {
    private final String format;
    private final String adUnitId;

    StandInMaxAd(String format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{format=" + format + ", adUnitId=" + adUnitId + ", network=placeholder}";
    }
}
