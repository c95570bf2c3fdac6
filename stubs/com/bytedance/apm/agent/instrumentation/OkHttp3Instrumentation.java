// Stand-in for the APM SDK's OkHttp3Instrumentation (com.bytedance.apm.agent.instrumentation): the
// SDK hooks its network monitoring into clients built here; this stand-in adds only the local
// backend's routing setting (BackendRouting).
package com.bytedance.apm.agent.instrumentation;

import com.bytedance.pony.localserver.BackendRouting;

import okhttp3.OkHttpClient;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new BackendRouting()).build();
    }
}
