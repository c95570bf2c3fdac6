// Stand-in for the outside memory monitor's settings (com.bytedance.memory.model.MemoryWidgetConfig).
package com.bytedance.memory.model;

public class MemoryWidgetConfig {
    private final float heapRateThreshold;
    private final long checkIntervalMs;

    private MemoryWidgetConfig(Builder builder) {
        heapRateThreshold = builder.heapRateThreshold;
        checkIntervalMs = builder.checkIntervalMs;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Share of the maximum Java heap in use above which a report is made. */
    public float getHeapRateThreshold() {
        return heapRateThreshold;
    }

    public long getCheckIntervalMs() {
        return checkIntervalMs;
    }

    public static class Builder {
        private float heapRateThreshold = 0.9f;
        private long checkIntervalMs = 60_000L;

        public Builder heapRateThreshold(float value) {
            heapRateThreshold = value;
            return this;
        }

        public Builder checkIntervalMs(long value) {
            checkIntervalMs = value;
            return this;
        }

        public MemoryWidgetConfig build() {
            return new MemoryWidgetConfig(this);
        }
    }
}
