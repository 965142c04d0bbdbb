/*
 * Stand-in for the Tencent ad SDK's VideoOption (not served by any registry reachable here; the ad
 * service is not rebuilt): video ad settings; the builder accepts them and keeps none.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
