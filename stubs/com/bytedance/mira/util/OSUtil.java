// Stand-in for the Mira plugin framework's OSUtil (com.bytedance.mira.util), which the tree lacks:
// Android version checks.
package com.bytedance.mira.util;

import android.os.Build;

public class OSUtil {

    /** Android 4.0.3 (API 15) or higher. */
    public static boolean isAndroidI_MR1Higher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /** Android 4.4 (API 19) or higher. */
    public static boolean isAndroidKHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Android 5.0 (API 21) or higher. */
    public static boolean isAndroidLHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
