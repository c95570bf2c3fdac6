// Stand-in for the TTNet RequestVertifyInterceptor (vendor SDK not available). It checks that the
// request can be sent (an http or https URL and a method) and passes it on unchanged; the SDK's
// own request verification is not rebuilt.
package com.bytedance.frameworks.baselib.network.http.retrofit;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.io.IOException;

public class RequestVertifyInterceptor implements Interceptor {
    @Override
    public SsResponse<?> intercept(Chain chain) throws Exception {
        Request request = chain.request();
        String url = request.getUrl();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new IOException("Request url is not http(s): " + url);
        }
        if (request.getMethod() == null || request.getMethod().isEmpty()) {
            throw new IOException("Request method is empty: " + url);
        }
        return chain.proceed(request);
    }
}
