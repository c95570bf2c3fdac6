// Stand-in for the outside performance monitor's init settings (com.bytedance.apm.config.ApmInitConfig).
package com.bytedance.apm.config;

import com.bytedance.apm.launch.LaunchInitConfig;

public class ApmInitConfig {
    private final Builder values;

    private ApmInitConfig(Builder builder) {
        values = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getProcessName() {
        return values.processName;
    }

    public boolean isFullFpsTracer() {
        return values.fullFpsTracer;
    }

    public int getCacheBufferCount() {
        return values.cacheBufferCount;
    }

    public long getEvilMethodThresholdMs() {
        return values.evilMethodThresholdMs;
    }

    public boolean isReportEvilMethodSwitch() {
        return values.reportEvilMethodSwitch;
    }

    public long getMaxValidPageLoadTimeMs() {
        return values.maxValidPageLoadTimeMs;
    }

    public ActivityLeakDetectConfig getActivityLeakDetectConfig() {
        return values.activityLeakDetectConfig;
    }

    public LaunchInitConfig getLaunchInitConfig() {
        return values.launchInitConfig;
    }

    public static class Builder {
        private boolean fullFpsTracer;
        private int cacheBufferCount;
        private int traceExtraFlag;
        private long traceExtraCollectTimeMs;
        private boolean reportEvilMethodSwitch;
        private long evilMethodThresholdMs;
        private long maxValidPageLoadTimeMs;
        private ActivityLeakDetectConfig activityLeakDetectConfig;
        private String processName;
        private LaunchInitConfig launchInitConfig;

        public Builder fullFpsTracer(boolean value) {
            fullFpsTracer = value;
            return this;
        }

        public Builder cacheBufferCount(int value) {
            cacheBufferCount = value;
            return this;
        }

        public Builder traceExtraFlag(int value) {
            traceExtraFlag = value;
            return this;
        }

        public Builder traceExtraCollectTimeMs(long value) {
            traceExtraCollectTimeMs = value;
            return this;
        }

        public Builder reportEvilMethodSwitch(boolean value) {
            reportEvilMethodSwitch = value;
            return this;
        }

        public Builder evilMethodThresholdMs(long value) {
            evilMethodThresholdMs = value;
            return this;
        }

        public Builder maxValidPageLoadTimeMs(long value) {
            maxValidPageLoadTimeMs = value;
            return this;
        }

        public Builder detectActivityLeak(ActivityLeakDetectConfig value) {
            activityLeakDetectConfig = value;
            return this;
        }

        public Builder processName(String value) {
            processName = value;
            return this;
        }

        public Builder launchInitConfig(LaunchInitConfig value) {
            launchInitConfig = value;
            return this;
        }

        public ApmInitConfig build() {
            return new ApmInitConfig(this);
        }
    }
}
