// Stand-in for Google Mobile Ads (the global request configuration): child-directed tag and test device ids. It is
// held by MobileAds and printed when set and with each ad load.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestConfiguration {

    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final int tagForChildDirectedTreatment;
    /**
     * This stub has no getters. The SDK's class exposes getTagForChildDirectedTreatment() and
     * getTestDeviceIds().
     */
    private final List<String> testDeviceIds;

    private RequestConfiguration(Builder builder) {
        this.tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(builder.testDeviceIds));
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        builder.testDeviceIds = new ArrayList<>(testDeviceIds);
        return builder;
    }

    @Override
    public String toString() {
        return "RequestConfiguration{tagForChildDirectedTreatment=" + tagForChildDirectedTreatment
                + ", testDeviceIds=" + testDeviceIds + "}";
    }

    public static class Builder {

        private int tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private List<String> testDeviceIds = new ArrayList<>();

        /**
         * This constructor is package-private in this stub, so a Builder comes only from
         * toBuilder(). The SDK's Builder has a public no-argument constructor.
         */
        Builder() {
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            this.tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds == null ? new ArrayList<>() : new ArrayList<>(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
