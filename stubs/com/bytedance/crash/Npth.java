// Stand-in for the outside crash reporter (com.bytedance.crash.Npth). It catches uncaught Java
// exceptions (there is no native or ANR capture and no server): asks the filter, writes a report
// with the host parameters, attached data and the names of the collected log files to
// <files>/npth/<time>.txt, tells the listeners, then hands the crash on to the handler that was
// installed before it.
package com.bytedance.crash;

import android.content.Context;
import android.util.Log;

import com.bytedance.crash.alog.IALogCrashObserver;
import com.bytedance.crash.alog.IAlogUploadStrategy;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Npth {
    private static final String TAG = "Npth";

    private static volatile Context appContext;
    private static volatile ICommonParams commonParams;
    private static volatile boolean reportJava;
    private static volatile boolean installed;
    private static volatile ICrashFilter crashFilter;
    private static volatile String alogDir;
    private static volatile IALogCrashObserver alogObserver;
    private static volatile IAlogUploadStrategy alogStrategy;

    private static final List<Registered<ICrashCallback>> crashCallbacks = new CopyOnWriteArrayList<>();
    private static final List<IOOMCallback> oomCallbacks = new CopyOnWriteArrayList<>();
    private static final List<Registered<AttachUserData>> userData = new CopyOnWriteArrayList<>();

    private static final class Registered<T> {
        final T item;
        final CrashType type;

        Registered(T item, CrashType type) {
            this.item = item;
            this.type = type;
        }

        boolean matches(CrashType crashType) {
            return type == CrashType.ALL || type == crashType;
        }
    }

    private Npth() {
    }

    /** Installs the handler once; with javaCrash false, crashes are not written to reports. */
    public static synchronized void init(Context context, ICommonParams params, boolean javaCrash,
                                         boolean nativeCrash, boolean anr) {
        // nativeCrash and anr are ignored in this stub, so no native crash or ANR is ever caught,
        // unlike the crash SDK, which turns on native and ANR capture from these flags.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        commonParams = params;
        reportJava = javaCrash;
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                onJavaCrash(thread, throwable);
            } catch (Throwable t) {
                Log.e(TAG, "crash handling failed", t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Only onJavaCrashFilter is ever called in this stub; onNativeCrashFilter never runs because
     * no native crash is caught here, whereas the crash SDK asks it before reporting a native
     * crash.
     */
    public static void setCrashFilter(ICrashFilter filter) {
        crashFilter = filter;
    }

    public static void enableALogCollector(String dir, IALogCrashObserver observer, IAlogUploadStrategy strategy) {
        alogDir = dir;
        alogObserver = observer;
        alogStrategy = strategy;
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType type) {
        if (callback != null) {
            crashCallbacks.add(new Registered<>(callback, type));
        }
    }

    public static void registerOOMCallback(IOOMCallback callback) {
        if (callback != null) {
            oomCallbacks.add(callback);
        }
    }

    public static void addAttachLongUserData(AttachUserData data, CrashType type) {
        if (data != null) {
            userData.add(new Registered<>(data, type));
        }
    }

    private static void onJavaCrash(Thread thread, Throwable throwable) {
        ICrashFilter filter = crashFilter;
        if (filter != null && !filter.onJavaCrashFilter(throwable, thread)) {
            return;
        }
        long time = System.currentTimeMillis();
        CrashType type = isOom(throwable) ? CrashType.OOM : CrashType.JAVA;
        String report = buildReport(type, thread, throwable, time);
        if (reportJava) {
            save(report, time);
        }
        for (Registered<ICrashCallback> callback : crashCallbacks) {
            if (callback.matches(CrashType.JAVA)) {
                callback.item.onCrash(CrashType.JAVA, report, thread);
            }
        }
        if (type == CrashType.OOM) {
            for (IOOMCallback callback : oomCallbacks) {
                callback.onCrash(CrashType.OOM, throwable, thread, time);
            }
        }
    }

    private static boolean isOom(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof OutOfMemoryError) {
                return true;
            }
        }
        return false;
    }

    private static String buildReport(CrashType type, Thread thread, Throwable throwable, long time) {
        JSONObject json = new JSONObject();
        try {
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            json.put("crash_type", type.name());
            json.put("crash_time", time);
            json.put("crash_thread", thread != null ? thread.getName() : "");
            json.put("data", stack.toString());
            ICommonParams params = commonParams;
            if (params != null) {
                json.put("user_id", params.getUserId());
                json.put("device_id", params.getDeviceId());
                json.put("session_id", params.getSessionId());
                Map<String, String> common = params.getCommonParams();
                if (common != null) {
                    json.put("common_params", new JSONObject(common));
                }
            }
            JSONObject custom = new JSONObject();
            for (Registered<AttachUserData> data : userData) {
                if (data.matches(type) || (type == CrashType.OOM && data.matches(CrashType.JAVA))) {
                    Map<String, String> map = data.item.getUserData(type);
                    if (map != null) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            custom.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            json.put("custom", custom);
            if (alogDir != null && alogStrategy != null) {
                if (alogObserver != null) {
                    alogObserver.flushAlogDataToFile();
                }
                StringBuilder files = new StringBuilder();
                for (File file : alogStrategy.getUploadAlogFiles(alogDir, time)) {
                    files.append(file.getAbsolutePath()).append('\n');
                }
                json.put("alog_files", files.toString());
            }
        } catch (Exception e) {
            Log.w(TAG, "report incomplete", e);
        }
        return json.toString();
    }

    private static void save(String report, long time) {
        Context context = appContext;
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "npth");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, time + ".txt")),
                StandardCharsets.UTF_8)) {
            out.write(report);
        } catch (Exception e) {
            Log.w(TAG, "report not saved", e);
        }
    }
}
