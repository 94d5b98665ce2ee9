// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdSize, a bid slot: size in dp and slot id).
package com.amazon.device.ads;

public class DTBAdSize {

    private final int width;
    private final int height;
    private final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }

    @Override
    public String toString() {
        return width + "x" + height + " slot " + slotUuid;
    }

    /** A full-screen (interstitial) slot. */
    public static class DTBInterstitialAdSize extends DTBAdSize {
        private final String slot;

        public DTBInterstitialAdSize(String slotUuid) {
            super(0, 0, slotUuid);
            this.slot = slotUuid;
        }

        @Override
        public String toString() {
            return "interstitial slot " + slot;
        }
    }
}
