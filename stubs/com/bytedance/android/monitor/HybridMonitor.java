// Stand-in for the hybrid page monitor SDK (com.bytedance.android.monitor): hands each report of
// the WebView monitor to the registered interceptors. Reports are not uploaded anywhere.
package com.bytedance.android.monitor;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public class HybridMonitor {
    private static final HybridMonitor INSTANCE = new HybridMonitor();
    private final CopyOnWriteArrayList<IReportInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public static HybridMonitor getInstance() {
        return INSTANCE;
    }

    public void registerReportInterceptor(IReportInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void report(String from, String type, String containerType, JSONObject data) {
        for (IReportInterceptor interceptor : interceptors) {
            interceptor.onReport(from, type, containerType, data);
        }
    }
}
