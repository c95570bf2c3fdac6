// Part of the local backend stand-in: the routing setting. When the system property "pony.backend"
// holds an address (LocalBackend.start sets it), every request of the TTNet stand-in and of the
// OkHttp clients the app builds (OkHttp3Instrumentation.build) goes to that address, path and query
// kept; unset, requests go where the app sends them.
package com.bytedance.pony.localserver;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BackendRouting implements Interceptor {
    public static final String SETTING = "pony.backend";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(route(request.url())).build());
    }

    private static HttpUrl route(HttpUrl url) {
        String backend = System.getProperty(SETTING);
        HttpUrl to = backend == null ? null : HttpUrl.parse(backend);
        if (to == null) {
            return url;
        }
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
