// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdNetworkInfo, the mediation network setting).
package com.amazon.device.ads;

public class DTBAdNetworkInfo {

    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return String.valueOf(network);
    }
}
