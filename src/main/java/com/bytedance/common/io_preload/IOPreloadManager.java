/*
 * Runs file-preloading requests in the background through an IOPreloadEngine that is created in
 * init. init must come first, because until it sets the init flag every request returns without
 * doing anything. preload, collect and preloadAll each queue a task on the executor. Each task
 * loads the native library if needed, calls the engine, and wraps the call in a trace section when
 * debug is on. The default executor has one thread, so tasks run one at a time in the order they
 * were sent.
 */
package com.bytedance.common.io_preload;

import android.content.Context;
import android.os.Trace;

import com.bytedance.common.io_preload.mincore.MincorePreloadEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class IOPreloadManager {

    /**
     * Set last in init, after the executor and engine are assigned, so a request that reads true
     * through this volatile flag sees both fields.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    // executors
    private static ExecutorService sExecutors;
    private static boolean sIsDebug = false;
    private static Context sContext;
    private static IOPreloadEngine preloadEngine;
    private static final String EXECUTOR_THREAD_NAME = "io_preload";
    private static final int FIX_THREAD_NUM = 1;
    private static boolean sIsLoaded = false;

    public static void init(Context context, boolean isDebug, IOPreloadReporter reporter) {
        init(context, isDebug, getDefaultExecutors(), reporter);
    }

    public static void init(Context context, boolean isDebug, ExecutorService executors, IOPreloadReporter reporter) {
        // A null context leaves the manager uninitialized, so all later requests are ignored.
        if (context == null) {
            return;
        }
        sContext = context;
        sIsDebug = isDebug;
        sExecutors = executors;
        preloadEngine = new MincorePreloadEngine();
        preloadEngine.setReporter(reporter);
        isInit.set(true);
    }

    public static void preload(final String name) {
        if (!isInit.get()) {
            return;
        }
        sExecutors.execute(new Runnable() {
            @Override
            public void run() {
                traceBegin("IO_Preload");
                // The library loads on the worker thread just before the engine's first native
                // call, not on the caller's thread.
                loadLibrary();
                preloadEngine.preload(name);
                traceEnd();
            }
        });
    }

    public static void collect(final String name, final ICollectListener listener){
        if (!isInit.get()) {
            return;
        }
        sExecutors.execute(new Runnable() {
            @Override
            public void run() {
                traceBegin("IO_Collect");
                loadLibrary();
                preloadEngine.collect(name, listener);
                traceEnd();
            }
        });
    }

    public static void preloadAll(final String name){
        if (!isInit.get()) {
            return;
        }
        sExecutors.execute(new Runnable() {
            @Override
            public void run() {
                traceBegin("IO_PreloadAll");
                loadLibrary();
                preloadEngine.preloadAll(name);
                traceEnd();
            }
        });
    }

    private static void loadLibrary(){
        if(sIsLoaded) {
            return;
        }
        System.loadLibrary("io-preload");
        sIsLoaded = true;
    }

    public static Context getContext() {
        return sContext;
    }

    private static ExecutorService getDefaultExecutors() {
        // With one thread, a long preload delays any collect queued after it.
        return Executors.newFixedThreadPool(FIX_THREAD_NUM, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(EXECUTOR_THREAD_NAME);
                return thread;
            }
        });
    }

    /**
     * traceBegin and traceEnd must be called in pairs and read the same debug flag, so their
     * sections stay balanced.
     */
    private static void traceBegin(String tag){
        if(!sIsDebug){
            return;
        }
        Trace.beginSection(tag);
    }

    private static void traceEnd(){
        if(!sIsDebug){
            return;
        }
        Trace.endSection();
    }
}
