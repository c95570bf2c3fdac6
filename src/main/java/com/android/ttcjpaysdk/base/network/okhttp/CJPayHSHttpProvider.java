/*
 * Supplies one shared OkHttpClient and sends CJPayHSINetRequest objects with it. The client is
 * created on the first getInstance call through the holder class. Each call reports to the
 * request's own callback, or to a no-op callback when the request has none. addRequest can run a
 * call on the calling thread or enqueue it, while addGetRequest always enqueues. cancel and
 * stopAll act on the client's dispatcher, so they reach every call made through this instance.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CJPayHSHttpProvider implements CJPayHSINetProvider {
    private Callback emptyCallBack = new CJPayHSEmptyCallBack();
    private OkHttpClient okHttpClient;

    private CJPayHSHttpProvider() {
        // The interceptor list is read only once, when the singleton is built, and the connect
        // timeout is fixed at 10 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        if (CJPayHSInterceptorManager.getOKHttpInterceptors() != null) {
            for (Interceptor interceptor : CJPayHSInterceptorManager.getOKHttpInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        okHttpClient = OkHttp3Instrumentation.build(builder);
    }

    public static CJPayHSHttpProvider getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    @Override
    public void addRequest(CJPayHSINetRequest request, boolean isSync) {
        addRequest(request, isSync, false);
    }

    /**
     * @param isSync executes the call on the calling thread instead of enqueueing it
     * @param isJson sends the request with a JSON body
     */
    @Override
    public void addRequest(CJPayHSINetRequest request, boolean isSync, boolean isJson) {
        Callback response = request.getResponse();
        if (response == null) {
            response = emptyCallBack;
        }
        // isJson picks getJSONRequest over getRequest, so it should agree with whether the request
        // was given JSON data in CJPayHSHttpService.
        Request okRequest = isJson ? request.getJSONRequest() : request.getRequest();
        Call call = okHttpClient.newCall(okRequest);
        if (isSync) {
            // execute blocks the current thread; an IOException from it, or from the callback's
            // own onResponse, is passed to onFailure.
            try {
                response.onResponse(call, call.execute());
            } catch (IOException e) {
                e.printStackTrace();
                response.onFailure(call, e);
            }
        } else {
            call.enqueue(response);
        }
    }

    @Override
    public void addRequest(CJPayHSINetRequest request) {
        addRequest(request, false);
    }

    @Override
    public void addGetRequest(CJPayHSINetRequest request) {
        Callback response = request.getResponse();
        Callback callback = response == null ? emptyCallBack : response;
        Request okRequest = request.requestForGet();
        okHttpClient.newCall(okRequest).enqueue(callback);
    }

    @Override
    public void cancel(Object tag) {
        try {
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                // Matching is by substring of the tags' strings, so a tag "pay" also cancels a
                // call tagged "pay_query"; any exception ends the scan and is only printed.
                if (call.request().tag().toString().contains(tag.toString())) {
                    call.cancel();
                }
            }
            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if (call.request().tag().toString().contains(tag.toString())) {
                    call.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAll() {
        if (okHttpClient != null && okHttpClient.dispatcher() != null) {
            // Cancels every queued and running call of the shared client, not just this caller's.
            okHttpClient.dispatcher().cancelAll();
        }
    }

    private static class SingleTonHolder {
        private static CJPayHSHttpProvider INSTANCE = new CJPayHSHttpProvider();
    }
}
