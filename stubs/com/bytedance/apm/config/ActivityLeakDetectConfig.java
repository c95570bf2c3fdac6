// Stand-in for the outside performance monitor's activity leak settings
// (com.bytedance.apm.config.ActivityLeakDetectConfig).
package com.bytedance.apm.config;

public class ActivityLeakDetectConfig {
    private final boolean gcDetectActivityLeak;
    private final boolean reportActivityLeakEvent;
    private final boolean unbindActivityLeakSwitch;

    private ActivityLeakDetectConfig(Builder builder) {
        gcDetectActivityLeak = builder.gcDetectActivityLeak;
        reportActivityLeakEvent = builder.reportActivityLeakEvent;
        unbindActivityLeakSwitch = builder.unbindActivityLeakSwitch;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isGcDetectActivityLeak() {
        return gcDetectActivityLeak;
    }

    public boolean isReportActivityLeakEvent() {
        return reportActivityLeakEvent;
    }

    public boolean isUnbindActivityLeakSwitch() {
        return unbindActivityLeakSwitch;
    }

    public static class Builder {
        private boolean gcDetectActivityLeak;
        private boolean reportActivityLeakEvent;
        private boolean unbindActivityLeakSwitch;

        public Builder gcDetectActivityLeak(boolean value) {
            gcDetectActivityLeak = value;
            return this;
        }

        public Builder reportActivityLeakEvent(boolean value) {
            reportActivityLeakEvent = value;
            return this;
        }

        public Builder unbindActivityLeakSwitch(boolean value) {
            unbindActivityLeakSwitch = value;
            return this;
        }

        public ActivityLeakDetectConfig build() {
            return new ActivityLeakDetectConfig(this);
        }
    }
}
