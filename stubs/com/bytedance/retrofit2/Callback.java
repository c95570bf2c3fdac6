// Stand-in for the TTNet Retrofit Callback (vendor SDK not available): the result of Call.enqueue.
package com.bytedance.retrofit2;

public interface Callback<T> {
    /** A response came back; HTTP errors arrive here only when the request forces their handling. */
    void onResponse(Call<T> call, SsResponse<T> response);

    /** The request failed: network error, HttpResponseException, or an exception from an interceptor. */
    void onFailure(Call<T> call, Throwable t);
}
