// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdNetwork, the mediation network APS runs under).
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
