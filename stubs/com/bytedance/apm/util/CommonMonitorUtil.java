// Stand-in for the outside performance monitor's memory helper (com.bytedance.apm.util.CommonMonitorUtil).
package com.bytedance.apm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public final class CommonMonitorUtil {
    private CommonMonitorUtil() {
    }

    /** The memory figures of process pid, in kB; read from the process itself when that fails. */
    public static Debug.MemoryInfo getPidMemoryInfo(int pid, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(new int[]{pid});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                return infos[0];
            }
        }
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return info;
    }
}
