// Stand-in for the TTWebView SDK's data center (com.bytedance.lynx.webview.TTWebDataCenter): keeps
// the host's log, event and data-report callbacks, and the SDK state that goes into crash reports.
// With no engine there is no performance data to report.
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.DataReportListener;
import com.bytedance.lynx.webview.internal.EventListener;
import com.bytedance.lynx.webview.internal.LogExCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class TTWebDataCenter {
    /** getUseStatus: the SDK is not initialized yet. */
    public static final int USE_STATUS_NOT_INIT = 0;
    /** getUseStatus: the host switched TTWebView off. */
    public static final int USE_STATUS_DISABLED = 1;
    /** getUseStatus: the engine is absent, the system WebView is used. */
    public static final int USE_STATUS_SYSTEM_WEBVIEW = 2;

    private static final List<DataReportListener> dataReportListeners = new CopyOnWriteArrayList<>();
    private static final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private static final List<LogExCallback> logCallbacks = new CopyOnWriteArrayList<>();
    private static final AtomicInteger crashCount = new AtomicInteger();

    private TTWebDataCenter() {
    }

    public static void registerDataReportListener(Context context, DataReportListener listener) {
        if (listener != null) {
            dataReportListeners.add(listener);
        }
    }

    public static void registerEventListener(Context context, EventListener listener) {
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    public static void registerLogexCallback(Context context, LogExCallback callback) {
        if (callback != null) {
            logCallbacks.add(callback);
        }
    }

    static void logI(String tag, String msg) {
        for (LogExCallback callback : logCallbacks) {
            callback.onLogExi(tag, msg);
        }
    }

    static void logE(String tag, String msg) {
        for (LogExCallback callback : logCallbacks) {
            callback.onLogExe(tag, msg);
        }
    }

    /** The SDK's state, for a crash report. */
    public static Map<String, String> getCrashInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("ttwebview_initialized", String.valueOf(TTWebSdk.isInitialized()));
        info.put("ttwebview_switch", String.valueOf(TTWebSdk.isUseTTWebView()));
        info.put("ttwebview_process", String.valueOf(TTWebSdk.getRunningProcessName()));
        info.put("ttwebview_host_abi", String.valueOf(TTWebSdk.getHostAbi()));
        info.put("ttwebview_crash_count", String.valueOf(crashCount.get()));
        return info;
    }

    public static int getUseStatus() {
        if (!TTWebSdk.isInitialized()) {
            return USE_STATUS_NOT_INIT;
        }
        if (!TTWebSdk.isUseTTWebView()) {
            return USE_STATUS_DISABLED;
        }
        return USE_STATUS_SYSTEM_WEBVIEW;
    }

    /** Counts a crash of the process and logs it. */
    public static void notifyCrash() {
        logE("TTWebDataCenter", "crash " + crashCount.incrementAndGet() + " in process "
                + TTWebSdk.getRunningProcessName());
    }
}
