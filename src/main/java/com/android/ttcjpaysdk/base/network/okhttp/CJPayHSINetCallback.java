/*
 * Adapts OkHttp's Callback to two abstract hooks. onResponse reads the whole body as a string and
 * calls onSuccess; onFailure prints the error and calls onError. Both recover the
 * CJPayHSINetRequest from the OkHttp request's tag.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * CJPayHSIResponse response抽象
 */
public abstract class CJPayHSINetCallback implements Callback {
    public static final String NET_ERROR_MESSAGE = "Network error, please try again";

    public static final int NET_ERROR_CODE = -99;

    protected abstract void onSuccess(final String bodyString, final CJPayHSINetRequest request, final Response response);

    protected abstract void onError(final CJPayHSINetRequest request);

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // OkHttp calls onResponse for any HTTP status, so onSuccess also sees bodies with an error
        // status; the body can be read only once.
        onSuccess(response.body().string(), getNetRequest(response.request()), response);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        onError(getNetRequest(call.request()));
    }

    protected CJPayHSINetRequest getNetRequest(Request request) {
        if (request != null) {
            Object object = request.tag();
            if (object instanceof CJPayHSINetRequest) {
                return (CJPayHSINetRequest) object;
            }
        }
        // Returned when the tag is missing or of another type, so onSuccess and onError may get a
        // null request.
        return null;
    }
}
