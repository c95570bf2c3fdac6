// Stand-in for the outside device utility (com.ss.android.common.util.ToolUtils): which vendor ROM
// the device runs, from the build fields and system properties.
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public final class ToolUtils {
    private ToolUtils() {
    }

    /** Value of a system property, "" when unset or unreadable. */
    private static String systemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return "flyme".equalsIgnoreCase(Build.USER)
                || (display != null && display.toLowerCase(Locale.ROOT).contains("flyme"));
    }

    /** Name of the process this code runs in, from the running processes; null when not found. */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /** True when this code runs in the app's main process, the one named after the package. */
    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        return name != null && name.equals(context.getPackageName());
    }

    /** The package's launch intent, made to start a new task. */
    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The EMUI version, e.g. "EmotionUI_10.0.0", or "" on other ROMs. */
    public static String getEmuiInfo() {
        return systemProperty("ro.build.version.emui");
    }
}
