// Stand-in for the offline-package SDK (com.bytedance.geckox.OptionCheckUpdateParams): the options
// of one update check: its listener, custom parameters per access key, loop level, retry and
// throttle switches.
package com.bytedance.geckox;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.policy.loop.model.LoopInterval;

import java.util.Map;

public class OptionCheckUpdateParams {
    private GeckoUpdateListener mListener;
    private Map<String, Map<String, Object>> mCustomParam;
    private LoopInterval.LoopLevel mLoopLevel;
    private boolean mEnableRetry;
    private boolean mEnableThrottle;

    public GeckoUpdateListener getListener() {
        return mListener;
    }

    public OptionCheckUpdateParams setListener(GeckoUpdateListener listener) {
        mListener = listener;
        return this;
    }

    public Map<String, Map<String, Object>> getCustomParam() {
        return mCustomParam;
    }

    public OptionCheckUpdateParams setCustomParam(Map<String, Map<String, Object>> customParam) {
        mCustomParam = customParam;
        return this;
    }

    public LoopInterval.LoopLevel getLoopLevel() {
        return mLoopLevel;
    }

    public OptionCheckUpdateParams setLoopLevel(LoopInterval.LoopLevel loopLevel) {
        mLoopLevel = loopLevel;
        return this;
    }

    public boolean isEnableRetry() {
        return mEnableRetry;
    }

    public OptionCheckUpdateParams setEnableRetry(boolean enableRetry) {
        mEnableRetry = enableRetry;
        return this;
    }

    public boolean isEnableThrottle() {
        return mEnableThrottle;
    }

    public OptionCheckUpdateParams setEnableThrottle(boolean enableThrottle) {
        mEnableThrottle = enableThrottle;
        return this;
    }

    /**
     * A custom parameter value of one channel.
     */
    public static class CustomValue {
        private final Object value;

        public CustomValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
