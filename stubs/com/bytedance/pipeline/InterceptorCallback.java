// Stand-in for the pipeline library under the offline-package SDK (com.bytedance.pipeline): the
// callback through which an interceptor hands a side result (here the server's check-update config)
// back to the code that built the pipeline.
package com.bytedance.pipeline;

public interface InterceptorCallback {
    void onInterceptorSuccess(Object result);

    void onInterceptorFail();
}
