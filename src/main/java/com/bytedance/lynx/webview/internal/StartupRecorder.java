/*
 * Times four SDK startup phases with static start and end pairs read from
 * SystemClock.elapsedRealtime, and getSdkStartupTime reports the stored durations in milliseconds.
 * Each end call stores the time since its own start call, so the start must run first. A phase
 * whose end has not run reports 0. All values are static, so one set of timings is shared by the
 * whole process.
 */
package com.bytedance.lynx.webview.internal;

import android.os.SystemClock;

import com.bytedance.lynx.webview.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StartupRecorder {

    private static final String TAG = "StartupRecorder";

    /**
     * Start fields hold a clock reading in milliseconds. If an end runs before its start, the
     * start is still 0 and the duration becomes the whole time since boot.
     */
    private static long start_initTTWebView_time = 0;
    private static long initTTWebView_time = 0;

    private static long start_startImpl_time = 0;
    private static long startImpl_time = 0;

    private static long start_doStartWebEngine_time = 0;
    private static long doStartWebEngine_time = 0;

    private static long start_loadClass_time = 0;
    private static long loadClass_time = 0;

    public static void start_initTTWebView_time() {
        start_initTTWebView_time = SystemClock.elapsedRealtime();
    }

    public static void end_initTTWebView_time(){
        // For example, a start at 1000 ms and an end at 1250 ms store 250.
        initTTWebView_time = SystemClock.elapsedRealtime() - start_initTTWebView_time;
    }

    public static void start_startImpl_time() {
        start_startImpl_time = SystemClock.elapsedRealtime();
    }

    public static void end_startImpl_time(){
        startImpl_time = SystemClock.elapsedRealtime() - start_startImpl_time;
    }

    public static void start_doStartWebEngine_time() {
        start_doStartWebEngine_time = SystemClock.elapsedRealtime();
    }

    public static void end_doStartWebEngine_time(){
        doStartWebEngine_time = SystemClock.elapsedRealtime() - start_doStartWebEngine_time;
    }

    public static void start_loadClass_time(){
        start_loadClass_time = SystemClock.elapsedRealtime();
    }

    public static void end_loadClass_time(){
        loadClass_time = SystemClock.elapsedRealtime() - start_loadClass_time;
    }

    public static Map<String, Long> getSdkStartupTime(){
        Map<String, Long> sdkTime= new HashMap<>();
        sdkTime.put("initTTWebView_time", initTTWebView_time);
        sdkTime.put("startImpl_time", startImpl_time);
        sdkTime.put("doStartWebEngine_time", doStartWebEngine_time);
        sdkTime.put("loadClass_time", loadClass_time);
        Log.i(TAG, "getSdkStartupTime:" +  sdkTime);
        return sdkTime;
    }

}
