/*
 * Stand-in for the ByteDance ad SDK's AdSlot (not served by any registry reachable here; the ad
 * service is not rebuilt): the description of an ad request; the builder accepts the settings and
 * keeps none, since no request is made.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private AdSlot() {
    }

    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
