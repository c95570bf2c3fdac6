// Part of the TTNet Retrofit stand-in (vendor SDK not available): the Call of one service method
// invocation. The request goes through the interceptors to the Client; a 2xx body is converted.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.client.SsCall;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.http.RequestContext;

import java.io.IOException;
import java.util.List;

final class SsHttpCall<T> implements Call<T> {
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private volatile boolean canceled;
    private volatile SsCall clientCall;
    private boolean executed;

    SsHttpCall(ServiceMethod serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public Request request() {
        try {
            return serviceMethod.toRequest(args);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create request.", e);
        }
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public SsResponse<T> execute() throws Exception {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
        }
        if (canceled) throw new IOException("Canceled");
        Request request = serviceMethod.toRequest(args);
        List<Interceptor> interceptors = serviceMethod.retrofit.interceptors();
        SsResponse<?> response = new Chain(interceptors, 0, request).proceed(request);
        if (response == null) {
            throw new IOException("No response for " + request);
        }
        return parseResponse(response);
    }

    @SuppressWarnings("unchecked")
    private SsResponse<T> parseResponse(SsResponse<?> response) throws IOException {
        Response raw = response.raw();
        if (!response.isSuccessful()) {
            return SsResponse.error(response.errorBody() != null ? response.errorBody() : raw.getBody(), raw);
        }
        if (response.body() != null) {
            return (SsResponse<T>) response;
        }
        return SsResponse.success((T) serviceMethod.toResponse(raw.getBody()), raw);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (callback == null) throw new NullPointerException("callback == null");
        serviceMethod.retrofit.httpExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SsResponse<T> response;
                try {
                    response = execute();
                } catch (Throwable t) {
                    callback.onFailure(SsHttpCall.this, t);
                    return;
                }
                callback.onResponse(SsHttpCall.this, response);
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        SsCall call = clientCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        return new SsHttpCall<>(serviceMethod, args);
    }

    /** Runs the interceptors in order, then sends the request with the Retrofit's Client. */
    private final class Chain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        Chain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public SsResponse<?> proceed(Request request) throws Exception {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(interceptors, index + 1, request));
            }
            return send(request);
        }
    }

    /**
     * A non-2xx response fails with HttpResponseException, unless the request's RequestContext
     * forces the response to be handled: then the interceptors and the caller get it as an error
     * response.
     */
    private SsResponse<?> send(Request request) throws IOException {
        if (canceled) throw new IOException("Canceled");
        Client client = serviceMethod.retrofit.clientProvider().get();
        if (client == null) throw new IOException("No client");
        SsCall call = client.newSsCall(request);
        clientCall = call;
        if (canceled) call.cancel();
        Response raw = call.execute();
        if (raw.isSuccessful()) {
            return SsResponse.success(null, raw);
        }
        Object extraInfo = request.getExtraInfo();
        if (extraInfo instanceof RequestContext && ((RequestContext) extraInfo).force_handle_response) {
            return SsResponse.error(raw.getBody(), raw);
        }
        throw new HttpResponseException(raw.getStatus(), raw.getReason());
    }
}
