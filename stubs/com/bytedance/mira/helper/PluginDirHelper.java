// Stand-in for the Mira plugin framework's PluginDirHelper (com.bytedance.mira.helper), which the
// tree lacks: where plugins live in the app's private storage.
// <base>/<package>/version-<code>/apk/base-1.apk and .../lib; downloads under <base>/download.
package com.bytedance.mira.helper;

import android.content.Context;

import com.bytedance.mira.Mira;

import java.io.File;

public class PluginDirHelper {

    public static String getBaseDir() {
        Context context = Mira.getAppContext();
        return ensureDirExists(context.getDir("plugins", Context.MODE_PRIVATE));
    }

    public static String getDownloadDir() {
        return ensureDirExists(new File(getBaseDir(), "download"));
    }

    public static String getPackageVersionDir(String pkgName, int ver) {
        return new File(new File(getBaseDir(), pkgName), "version-" + ver).getAbsolutePath();
    }

    public static String getSourceFile(String pkgName, int ver) {
        return new File(new File(getPackageVersionDir(pkgName, ver), "apk"), "base-1.apk").getAbsolutePath();
    }

    public static String getNativeLibraryDir(String pkgName, int ver) {
        return ensureDirExists(new File(getPackageVersionDir(pkgName, ver), "lib"));
    }

    /** Makes the folder when missing; gives its absolute path. */
    public static String ensureDirExists(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
