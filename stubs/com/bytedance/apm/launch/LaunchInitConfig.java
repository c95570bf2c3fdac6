// Stand-in for the outside performance monitor's app launch settings
// (com.bytedance.apm.launch.LaunchInitConfig).
package com.bytedance.apm.launch;

public class LaunchInitConfig {
    private final long maxCollectTimeMs;
    private final boolean collectPerfData;

    private LaunchInitConfig(Builder builder) {
        maxCollectTimeMs = builder.maxCollectTimeMs;
        collectPerfData = builder.collectPerfData;
    }

    public long getMaxCollectTimeMs() {
        return maxCollectTimeMs;
    }

    public boolean isCollectPerfData() {
        return collectPerfData;
    }

    public static class Builder {
        private long maxCollectTimeMs;
        private boolean collectPerfData;

        public Builder setMaxCollectTimeMs(long value) {
            maxCollectTimeMs = value;
            return this;
        }

        public Builder collectPerfData() {
            collectPerfData = true;
            return this;
        }

        public LaunchInitConfig build() {
            return new LaunchInitConfig(this);
        }
    }
}
