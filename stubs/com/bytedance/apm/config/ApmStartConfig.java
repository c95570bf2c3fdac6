// Stand-in for the outside performance monitor's start settings (com.bytedance.apm.config.ApmStartConfig):
// the report header, the per-report parameters, the add-ons and the block-detection switches.
package com.bytedance.apm.config;

import com.bytedance.apm.core.IDynamicParams;
import com.bytedance.services.apm.api.IWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApmStartConfig {
    private final Map<String, Object> header;
    private final List<IWidget> widgets;
    private final IDynamicParams dynamicParams;
    private final int delayReportSeconds;
    private final boolean useDefaultTTNetImpl;
    private final boolean batteryDetect;
    private final boolean blockDetect;
    private final boolean seriousBlockDetect;
    private final long blockThresholdMs;

    private ApmStartConfig(Builder builder) {
        header = Collections.unmodifiableMap(new LinkedHashMap<>(builder.header));
        widgets = Collections.unmodifiableList(new ArrayList<>(builder.widgets));
        dynamicParams = builder.dynamicParams;
        delayReportSeconds = builder.delayReportSeconds;
        useDefaultTTNetImpl = builder.useDefaultTTNetImpl;
        batteryDetect = builder.batteryDetect;
        blockDetect = builder.blockDetect;
        seriousBlockDetect = builder.seriousBlockDetect;
        blockThresholdMs = builder.blockThresholdMs;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, Object> getHeader() {
        return header;
    }

    public List<IWidget> getWidgets() {
        return widgets;
    }

    public IDynamicParams getDynamicParams() {
        return dynamicParams;
    }

    public int getDelayReportSeconds() {
        return delayReportSeconds;
    }

    public boolean isUseDefaultTTNetImpl() {
        return useDefaultTTNetImpl;
    }

    public boolean isBatteryDetect() {
        return batteryDetect;
    }

    public boolean isBlockDetect() {
        return blockDetect;
    }

    public boolean isSeriousBlockDetect() {
        return seriousBlockDetect;
    }

    public long getBlockThresholdMs() {
        return blockThresholdMs;
    }

    public static class Builder {
        private final Map<String, Object> header = new LinkedHashMap<>();
        private final List<IWidget> widgets = new ArrayList<>();
        private IDynamicParams dynamicParams;
        private int delayReportSeconds;
        private boolean useDefaultTTNetImpl;
        private boolean batteryDetect;
        private boolean blockDetect;
        private boolean seriousBlockDetect;
        private long blockThresholdMs;

        /** A later value for the same key replaces the earlier one. */
        public Builder param(String key, Object value) {
            header.put(key, value);
            return this;
        }

        public Builder delayReport(int seconds) {
            delayReportSeconds = seconds;
            return this;
        }

        public Builder useDefaultTTNetImpl(boolean value) {
            useDefaultTTNetImpl = value;
            return this;
        }

        public Builder batteryDetect(boolean value) {
            batteryDetect = value;
            return this;
        }

        public Builder widget(IWidget widget) {
            if (widget != null) {
                widgets.add(widget);
            }
            return this;
        }

        public Builder dynamicParams(IDynamicParams params) {
            dynamicParams = params;
            return this;
        }

        public Builder blockDetect(boolean value) {
            blockDetect = value;
            return this;
        }

        public Builder seriousBlockDetect(boolean value) {
            seriousBlockDetect = value;
            return this;
        }

        public Builder blockThresholdMs(long value) {
            blockThresholdMs = value;
            return this;
        }

        public ApmStartConfig build() {
            return new ApmStartConfig(this);
        }
    }
}
