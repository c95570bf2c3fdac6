// Stand-in for the TTNet Retrofit Call (vendor SDK not available): one invocation of a service method.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;

public interface Call<T> extends Cloneable {
    /** Sends the request on this thread and returns the converted response. */
    SsResponse<T> execute() throws Exception;

    /** Sends the request on a background thread and reports to the callback there. */
    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    /** A new, not yet executed call of the same method with the same arguments. */
    Call<T> clone();

    /** The request as built from the method's arguments, before any interceptor. */
    Request request();
}
