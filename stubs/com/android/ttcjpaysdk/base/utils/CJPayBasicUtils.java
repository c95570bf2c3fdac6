// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.utils): dp and screen sizes, folder
// removal and the SDK's version.
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;

import java.io.File;

public class CJPayBasicUtils {
    /** The version this slice of the SDK stands for. */
    private static final String SDK_VERSION = "5.0.0";

    public static int dipToPX(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String getRealVersion() {
        return SDK_VERSION;
    }
}
