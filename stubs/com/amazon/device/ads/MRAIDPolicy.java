// Stand-in for Amazon APS (com.amazon.device.ads.MRAIDPolicy, the MRAID policy setting).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
