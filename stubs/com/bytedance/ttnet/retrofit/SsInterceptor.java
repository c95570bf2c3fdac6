// Stand-in for the TTNet SsInterceptor (vendor SDK not available). The SDK's common parameters,
// cookies and signing are not rebuilt; the request is passed on unchanged.
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

public class SsInterceptor implements Interceptor {
    @Override
    public SsResponse<?> intercept(Chain chain) throws Exception {
        return chain.proceed(chain.request());
    }
}
