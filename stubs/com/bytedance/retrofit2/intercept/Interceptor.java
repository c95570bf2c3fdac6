// Stand-in for the TTNet Retrofit Interceptor (vendor SDK not available): sees, rebuilds or answers
// requests on their way to the Client.
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse<?> intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        /** Hands the request to the next interceptor, or to the Client after the last one. */
        SsResponse<?> proceed(Request request) throws Exception;
    }
}
