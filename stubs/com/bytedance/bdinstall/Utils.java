// Stand-in for the outside device-registration library's helpers (com.bytedance.bdinstall.Utils).
package com.bytedance.bdinstall;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

final class Utils {
    private Utils() {
    }

    /** True for an id that names no device: empty, "unknown"/"null", or one digit or letter over and over. */
    static boolean isBadId(String id) {
        if (id == null || id.trim().isEmpty() || "unknown".equalsIgnoreCase(id) || "null".equalsIgnoreCase(id)) {
            return true;
        }
        for (int i = 1; i < id.length(); i++) {
            if (id.charAt(i) != id.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    static Context getApplicationContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /** True when this process is the app's main one (named as the package). */
    static boolean isMainProcess(Context context) {
        String name = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }
}
