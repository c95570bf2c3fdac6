// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.LoadLocalChannelVersionInterceptorMulti):
// the local channel versions of the access keys one check asks about.
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.model.CheckRequestParamModel;

import java.util.Collection;
import java.util.Map;

public class LoadLocalChannelVersionInterceptorMulti extends LoadLocalChannelVersionInterceptor {
    private Map<String, CheckRequestParamModel> mParams;

    @Override
    @SuppressWarnings("unchecked")
    protected void a(Object... extras) {
        super.a(extras);
        mParams = (Map<String, CheckRequestParamModel>) extras[2];
    }

    @Override
    protected Collection<String> accessKeys() {
        return mParams.keySet();
    }
}
