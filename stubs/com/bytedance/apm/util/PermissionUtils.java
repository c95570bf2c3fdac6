// Stand-in for the APM SDK's PermissionUtils (com.bytedance.apm.util): asks the system whether a
// permission is granted.
package com.bytedance.apm.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
