// Stand-in for the outside runtime-tuning library (com.bytedance.common.jato.Jato). The library's
// own work is native; here boostRenderThread raises the render thread's priority (found by its
// name under /proc/self/task), preloadCpusetInfo reads the process's cpuset, and the native memory shrinking
// and scheduler calls only report to the listener that they are not available.
package com.bytedance.common.jato;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class Jato {
    private static volatile boolean initialized;
    private static volatile boolean debug;
    private static volatile JatoListener listener;
    private static volatile ExecutorService executor;
    private static volatile String cpusetInfo;

    private Jato() {
    }

    public static void init(Context context, boolean isDebug, JatoListener jatoListener, ExecutorService service) {
        debug = isDebug;
        listener = jatoListener;
        executor = service;
        initialized = true;
        debugInfo("init debug=" + isDebug);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The cpuset this process runs in, once preloadCpusetInfo has read it. */
    public static String getCpusetInfo() {
        return cpusetInfo;
    }

    public static void preloadCpusetInfo() {
        run(() -> {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cpuset"))) {
                cpusetInfo = reader.readLine();
                debugInfo("cpuset " + cpusetInfo);
            } catch (Exception e) {
                errorInfo("cpuset not readable", e);
            }
        });
    }

    public static void boostRenderThread(Context context, Executor service) {
        Executor target = service != null ? service : Runnable::run;
        target.execute(() -> {
            int tid = findThread("RenderThread");
            if (tid <= 0) {
                errorInfo("render thread not found", null);
                return;
            }
            try {
                Process.setThreadPriority(tid, Process.THREAD_PRIORITY_URGENT_DISPLAY);
                debugInfo("render thread " + tid + " boosted");
            } catch (Exception e) {
                errorInfo("render thread boost failed", e);
            }
        });
    }

    /** The id of this process's thread with that name, or -1. */
    private static int findThread(String name) {
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks == null) {
            return -1;
        }
        for (File task : tasks) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(task, "comm")))) {
                if (name.equals(reader.readLine())) {
                    return Integer.parseInt(task.getName());
                }
            } catch (Exception ignored) {
                // The thread ended meanwhile.
            }
        }
        return -1;
    }

    public static void initScheduler(int flag) {
        debugInfo("initScheduler(" + flag + ") not available");
    }

    public static void shrinkVM() {
        debugInfo("shrinkVM not available");
    }

    public static void shrinkGraphics() {
        debugInfo("shrinkGraphics not available");
    }

    private static void run(Runnable task) {
        ExecutorService service = executor;
        if (service != null) {
            service.execute(task);
        } else {
            task.run();
        }
    }

    private static void debugInfo(String info) {
        JatoListener l = listener;
        if (l != null && debug) {
            l.onDebugInfo(info);
        }
    }

    private static void errorInfo(String info, Throwable throwable) {
        JatoListener l = listener;
        if (l != null) {
            l.onErrorInfo(info, throwable);
        }
    }
}
