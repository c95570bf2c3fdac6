// Stand-in for the offline-package SDK (com.bytedance.geckox.policy.request.RequestPolicyManager):
// the rules of one update-check request (exception, throttle, retry), asked and told in that order.
package com.bytedance.geckox.policy.request;

import com.bytedance.pipeline.exception.RequestInterceptException;

import java.util.ArrayList;
import java.util.List;

public class RequestPolicyManager {
    private ExceptionRequestPolicy mException;
    private ThrottleRequestPolicy mThrottle;
    private RetryRequestPolicy mRetry;

    public RequestPolicyManager setExceptionRequestPolicy(ExceptionRequestPolicy policy) {
        mException = policy;
        return this;
    }

    public RequestPolicyManager setThrottleRequestPolicy(ThrottleRequestPolicy policy) {
        mThrottle = policy;
        return this;
    }

    public RequestPolicyManager setRetryRequestPolicy(RetryRequestPolicy policy) {
        mRetry = policy;
        return this;
    }

    private List<RequestPolicy> policies() {
        List<RequestPolicy> list = new ArrayList<>();
        if (mException != null) {
            list.add(mException);
        }
        if (mThrottle != null) {
            list.add(mThrottle);
        }
        if (mRetry != null) {
            list.add(mRetry);
        }
        return list;
    }

    public void prepareRequest() throws RequestInterceptException {
        for (RequestPolicy policy : policies()) {
            policy.prepareRequest();
        }
    }

    public void requestSuccess() {
        for (RequestPolicy policy : policies()) {
            policy.requestSuccess();
        }
    }

    public void requestFail() {
        for (RequestPolicy policy : policies()) {
            policy.requestFail();
        }
    }
}
