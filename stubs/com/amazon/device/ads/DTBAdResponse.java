// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdResponse, a winning bid). With no ad server the stand-in never
// makes one: every bid request ends in AdError "no fill".
package com.amazon.device.ads;

public final class DTBAdResponse {
    private DTBAdResponse() {
    }
}
