// Stand-in for the APM SDK's OkHttp3Instrumentation (com.bytedance.apm.agent.instrumentation): the
// SDK hooks its network monitoring into clients built here; this stand-in builds the client as is.
package com.bytedance.apm.agent.instrumentation;

import okhttp3.OkHttpClient;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
