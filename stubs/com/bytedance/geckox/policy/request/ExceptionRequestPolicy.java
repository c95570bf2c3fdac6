// Stand-in for the offline-package SDK (com.bytedance.geckox.policy.request.ExceptionRequestPolicy):
// counts the checks of one request type that failed in a row (a success starts the count again)
// and notes the count in the check's statistics.
package com.bytedance.geckox.policy.request;

import com.bytedance.geckox.statistic.model.CheckUpdateData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ExceptionRequestPolicy extends RequestPolicy {
    private static final Map<Integer, AtomicInteger> FAILS = new ConcurrentHashMap<>();

    private final int mReqType;
    private final CheckUpdateData mMonitorData;

    public ExceptionRequestPolicy(int reqType, CheckUpdateData monitorData) {
        mReqType = reqType;
        mMonitorData = monitorData;
    }

    private AtomicInteger fails() {
        AtomicInteger count = FAILS.get(mReqType);
        if (count == null) {
            FAILS.put(mReqType, count = new AtomicInteger());
        }
        return count;
    }

    @Override
    public void requestSuccess() {
        fails().set(0);
        if (mMonitorData != null) {
            mMonitorData.failsInRow = 0;
        }
    }

    @Override
    public void requestFail() {
        int count = fails().incrementAndGet();
        if (mMonitorData != null) {
            mMonitorData.failsInRow = count;
        }
    }
}
