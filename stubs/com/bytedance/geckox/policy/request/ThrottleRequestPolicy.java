// Stand-in for the offline-package SDK (com.bytedance.geckox.policy.request.ThrottleRequestPolicy):
// when on, the same deployments (key) are checked at most once in ten seconds; a check sooner is
// intercepted.
package com.bytedance.geckox.policy.request;

import android.os.SystemClock;

import com.bytedance.geckox.statistic.model.CheckUpdateData;
import com.bytedance.pipeline.exception.RequestInterceptException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThrottleRequestPolicy extends RequestPolicy {
    static final long WINDOW_MS = 10 * 1000;
    private static final Map<String, Long> LAST = new ConcurrentHashMap<>();

    private final boolean mEnable;
    private final String mKey;
    private final CheckUpdateData mMonitorData;

    public ThrottleRequestPolicy(boolean enable, String key, CheckUpdateData monitorData) {
        mEnable = enable;
        mKey = key == null ? "" : key;
        mMonitorData = monitorData;
    }

    @Override
    public void prepareRequest() throws RequestInterceptException {
        if (!mEnable) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(mKey);
        if (last != null && now - last < WINDOW_MS) {
            String msg = "request throttled: " + mKey;
            if (mMonitorData != null) {
                mMonitorData.errorMsg = msg;
            }
            throw new RequestInterceptException(msg);
        }
        LAST.put(mKey, now);
    }
}
