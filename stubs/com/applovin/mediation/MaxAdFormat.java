// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAdFormat, the ad formats with their sizes in dp).
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public enum MaxAdFormat {
    BANNER(320, 50),
    LEADER(728, 90),
    MREC(300, 250);

    private final AppLovinSdkUtils.Size size;

    MaxAdFormat(int width, int height) {
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public String getLabel() {
        return name();
    }

    public boolean isAdViewAd() {
        return true;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }
}
