// Stand-in for the offline-package SDK (com.bytedance.geckox.policy.request): one rule around an
// update-check request: asked before it is sent, told how it went.
package com.bytedance.geckox.policy.request;

import com.bytedance.pipeline.exception.RequestInterceptException;

public abstract class RequestPolicy {
    public void prepareRequest() throws RequestInterceptException {
    }

    public void requestSuccess() {
    }

    public void requestFail() {
    }
}
