// Stand-in for the outside crash-workaround library's ActivityThreadUtils
// (com.bytedance.platform.godzilla.utils): reads the process's ActivityThread pieces by reflection;
// each is null where the system doesn't let it be read.
package com.bytedance.platform.godzilla.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityThreadUtils {
    private ActivityThreadUtils() {
    }

    public static Object getActivityThread() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The ApplicationThread binder through which the system calls the app. */
    public static Object getAppThread() {
        return call("getApplicationThread");
    }

    /** The main-thread Handler (field mH) that runs the system's calls. */
    public static Object getHInActivityThread() {
        Object thread = getActivityThread();
        if (thread == null) {
            return null;
        }
        try {
            Field field = thread.getClass().getDeclaredField("mH");
            field.setAccessible(true);
            return field.get(thread);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object getInstrumentation() {
        return call("getInstrumentation");
    }

    private static Object call(String name) {
        Object thread = getActivityThread();
        if (thread == null) {
            return null;
        }
        try {
            Method method = thread.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(thread);
        } catch (Throwable t) {
            return null;
        }
    }
}
