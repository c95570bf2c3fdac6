// Stand-in for the outside hot-fix library's package helpers (com.bytedance.frankie.utils.PackageUtils).
package com.bytedance.frankie.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class PackageUtils {
    private PackageUtils() {
    }

    /** True when the app is built debuggable. */
    public static boolean isApkInDebug(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
