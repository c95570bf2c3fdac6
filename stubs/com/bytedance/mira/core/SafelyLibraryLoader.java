// Stand-in for the Mira plugin framework's SafelyLibraryLoader (com.bytedance.mira.core), which the
// tree lacks: loads a native library from a plugin's library path (a .so file or the folder that
// holds lib<name>.so), else from the system path; a failed load answers false instead of throwing.
package com.bytedance.mira.core;

import android.text.TextUtils;

import com.bytedance.mira.log.MiraLogger;

import java.io.File;

public class SafelyLibraryLoader {

    public static boolean loadLibrary(String libName, String path) {
        try {
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            if (file != null && file.isDirectory()) {
                file = new File(file, System.mapLibraryName(libName));
            }
            if (file != null && file.isFile()) {
                System.load(file.getAbsolutePath());
            } else {
                System.loadLibrary(libName);
            }
            return true;
        } catch (Throwable e) {
            MiraLogger.e("mira/load", "SafelyLibraryLoader loadLibrary failed: " + libName, e);
            return false;
        }
    }
}
