// Stand-in for the offline-package SDK (com.bytedance.geckox.policy.request.RetryRequestPolicy):
// when on, a failed check of the same deployments (key) is tried again after 2, 4 and 8 seconds,
// then given up; a success forgets the count.
package com.bytedance.geckox.policy.request;

import com.bytedance.geckox.interceptors.CheckServerRetryCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RetryRequestPolicy extends RequestPolicy {
    static final int MAX_RETRIES = 3;
    private static final Map<String, Integer> RETRIES = new ConcurrentHashMap<>();

    private final boolean mFirstSync;
    private final boolean mEnable;
    private final String mKey;
    private final CheckServerRetryCallback mCallback;

    public RetryRequestPolicy(boolean firstSync, boolean enable, String key, CheckServerRetryCallback callback) {
        mFirstSync = firstSync;
        mEnable = enable;
        mKey = key == null ? "" : key;
        mCallback = callback;
    }

    public boolean isFirstSync() {
        return mFirstSync;
    }

    @Override
    public void requestSuccess() {
        RETRIES.remove(mKey);
    }

    @Override
    public void requestFail() {
        if (!mEnable || mCallback == null) {
            return;
        }
        Integer done = RETRIES.get(mKey);
        int count = done == null ? 0 : done;
        if (count >= MAX_RETRIES) {
            RETRIES.remove(mKey);
            return;
        }
        RETRIES.put(mKey, count + 1);
        mCallback.retryAfter(2000L << count);
    }
}
