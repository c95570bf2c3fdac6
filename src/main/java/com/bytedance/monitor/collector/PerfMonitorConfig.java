/*
 * Holds the proc-collection settings (an off switch, a buffer size and a collection interval) and
 * exposes them through the ProcMonitor.IProcConfig getters. Instances are built through the nested
 * Builder, whose defaults match the field initializers. needRefreshConfig compares a candidate
 * config against this one to decide whether a reload is needed.
 */
package com.bytedance.monitor.collector;

public class PerfMonitorConfig implements ProcMonitor.IProcConfig {

    public boolean turnoff = false;
    public int procBufferSize = 200;
    public int procCollectInterval = 500;

    /**
     * Copies the builder's values over the field initializers, so the builder alone decides the
     * starting state.
     */
    public PerfMonitorConfig(Builder builder) {
        turnoff = builder.turnoff;
        procBufferSize = builder.procBufferSize;
        procCollectInterval = builder.procCollectInterval;
    }

    @Override
    public int getProcBufferSize() {
        return procBufferSize;
    }

    @Override
    public int getProcCollectInterval() {
        return procCollectInterval;
    }

    @Override
    public boolean turnoff() {
        return turnoff;
    }

    /**
     * Only the "proc_monitor" key is checked, and it returns true when any of the three values
     * differs, e.g. an interval of 500 against 1000. Every other key yields false, and a null key
     * throws from the string switch.
     */
    public boolean needRefreshConfig(String key, PerfMonitorConfig newConfig) {
        switch (key) {
            case "proc_monitor":
                return newConfig.turnoff != turnoff
                        || newConfig.procBufferSize != procBufferSize
                        || newConfig.procCollectInterval != procCollectInterval;
            default:
                return false;
        }
    }

    public void setProcBufferSize(int procBufferSize) {
        this.procBufferSize = procBufferSize;
    }

    public void setProcCollectInterval(int procCollectInterval) {
        this.procCollectInterval = procCollectInterval;
    }

    public static final class Builder {
        public boolean turnoff;
        public int procBufferSize;
        public int procCollectInterval;

        /**
         * Defaults mirror the outer initializers: enabled, buffer size 200, interval 500.
         */
        public Builder() {
            turnoff = false;
            procBufferSize = 200;
            procCollectInterval = 500;
        }

        public Builder turnoff(boolean val) {
            turnoff = val;
            return this;
        }

        public Builder procBufferSize(int val) {
            procBufferSize = val;
            return this;
        }

        public Builder procCollectInterval(int val) {
            procCollectInterval = val;
            return this;
        }

        public PerfMonitorConfig build() {
            return new PerfMonitorConfig(this);
        }
    }
}
