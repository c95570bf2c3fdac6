// Stand-in for the outside crash-workaround library's exception plugin
// (com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin). Started plugins are asked, in
// the order they started, about each uncaught exception; one that consumes it keeps the app alive.
// On a background thread that thread then ends quietly; on the main thread a running message loop is
// entered again. Exceptions no plugin consumes go on to the handler installed before.
package com.bytedance.platform.godzilla.plugin;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.platform.godzilla.common.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class UncaughtExceptionPlugin extends BasePlugin {
    private static final List<UncaughtExceptionPlugin> active = new CopyOnWriteArrayList<>();
    private static boolean installed;

    /** True when the exception is handled and must not crash the app. */
    public abstract boolean consumeUncaughtException(Thread thread, Throwable throwable);

    /** False leaves the plugin out even when started. */
    public boolean shouldEnableOpt() {
        return true;
    }

    @Override
    public void start() {
        super.start();
        if (!shouldEnableOpt()) {
            return;
        }
        if (!active.contains(this)) {
            active.add(this);
        }
        install();
    }

    @Override
    public void stop() {
        super.stop();
        active.remove(this);
    }

    private static boolean consume(Thread thread, Throwable throwable) {
        for (UncaughtExceptionPlugin plugin : active) {
            try {
                if (plugin.consumeUncaughtException(thread, throwable)) {
                    Logger.w("Godzilla", plugin.getName() + " consumed " + throwable);
                    return true;
                }
            } catch (Throwable t) {
                Logger.e("Godzilla", plugin.getName() + " failed", t);
            }
        }
        return false;
    }

    /** True when the calling code runs inside a Looper.loop() on this thread's stack. */
    private static boolean insideLooperLoop() {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            if ("android.os.Looper".equals(frame.getClassName()) && "loop".equals(frame.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (!consume(thread, throwable) && previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!insideLooperLoop()) {
                // The main queue is driven from outside (no running loop to take over): nothing to
                // guard, exceptions there go to whoever drives it.
                return;
            }
            while (true) {
                try {
                    Looper.loop();
                    return;
                } catch (Throwable throwable) {
                    if (!consume(Looper.getMainLooper().getThread(), throwable)) {
                        if (throwable instanceof RuntimeException) {
                            throw (RuntimeException) throwable;
                        }
                        if (throwable instanceof Error) {
                            throw (Error) throwable;
                        }
                        throw new RuntimeException(throwable);
                    }
                }
            }
        });
    }
}
