// Stand-in for the TTWebView SDK entry (com.bytedance.lynx.webview.TTWebSdk). The TTWebView engine
// itself is not here: the SDK keeps the host's settings, and WebViews stay the system's, so
// isTTWebView() is false.
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.AppInfoGetter;

public final class TTWebSdk {
    private static volatile AppInfoGetter appInfoGetter;
    private static volatile String runningProcessName;
    private static volatile String hostAbi;
    private static volatile String isolateDirectorySuffix;
    private static volatile boolean useTTWebView = true;
    private static volatile boolean initialized;

    private TTWebSdk() {
    }

    public static void setAppInfoGetter(AppInfoGetter getter) {
        appInfoGetter = getter;
    }

    public static AppInfoGetter getAppInfoGetter() {
        return appInfoGetter;
    }

    public static void setRunningProcessName(String processName) {
        runningProcessName = processName;
    }

    public static String getRunningProcessName() {
        return runningProcessName;
    }

    /** Suffix of this process's own WebView data directory. */
    public static void setIsolateDirectorySuffix(Context context, String suffix) {
        isolateDirectorySuffix = suffix;
    }

    public static String getIsolateDirectorySuffix() {
        return isolateDirectorySuffix;
    }

    public static void initTTWebView(Context context) {
        initialized = true;
        TTWebDataCenter.logI("TTWebSdk", "init in process " + runningProcessName
                + ": no TTWebView engine, the system WebView is used");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The host's switch; without an engine it changes nothing. */
    public static void setUseTTWebView(boolean use) {
        useTTWebView = use;
    }

    public static boolean isUseTTWebView() {
        return useTTWebView;
    }

    public static void setHostAbi(String abi) {
        hostAbi = abi;
    }

    public static String getHostAbi() {
        return hostAbi;
    }

    /**
     * The host hands over the context its web pages now run in (an activity's, after
     * attachBaseContext). System WebViews take their context when created, so nothing is rebound.
     */
    public static void resetWebViewContext(Context context) {
    }

    /** False: no TTWebView engine is loaded, WebViews are the system's. */
    public static boolean isTTWebView() {
        return false;
    }
}
