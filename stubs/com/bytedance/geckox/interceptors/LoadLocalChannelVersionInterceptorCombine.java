// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.LoadLocalChannelVersionInterceptorCombine):
// the local channel versions of the access keys a loop level checks.
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.policy.loop.model.LoopRequestModel;

import java.util.Collection;
import java.util.Map;

public class LoadLocalChannelVersionInterceptorCombine extends LoadLocalChannelVersionInterceptor {
    private Map<String, LoopRequestModel> mDeployments;

    @Override
    @SuppressWarnings("unchecked")
    protected void a(Object... extras) {
        super.a(extras);
        mDeployments = (Map<String, LoopRequestModel>) extras[2];
    }

    @Override
    protected Collection<String> accessKeys() {
        return mDeployments.keySet();
    }
}
