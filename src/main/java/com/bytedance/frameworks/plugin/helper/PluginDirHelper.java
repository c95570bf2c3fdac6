/*
 * Deprecated facade over plugin directory paths. Each method passes its arguments unchanged to the
 * same-named static method of the mira PluginDirHelper and returns what that method returns, so
 * the path layout is defined only there.
 */
package com.bytedance.frameworks.plugin.helper;

import java.io.File;

@Deprecated
public class PluginDirHelper {

    public static String getBaseDir() {
        return com.bytedance.mira.helper.PluginDirHelper.getBaseDir();
    }

    public static String getDownloadDir() {
        return com.bytedance.mira.helper.PluginDirHelper.getDownloadDir();
    }

    /**
     * The result depends on both the package name and the version code.
     */
    public static String getSourceFile(String pkgName, int ver) {
        return com.bytedance.mira.helper.PluginDirHelper.getSourceFile(pkgName, ver);
    }

    public static String getNativeLibraryDir(String pkgName, int ver) {
        return com.bytedance.mira.helper.PluginDirHelper.getNativeLibraryDir(pkgName, ver);
    }

    public static String ensureDirExists(File dir) {
        return com.bytedance.mira.helper.PluginDirHelper.ensureDirExists(dir);
    }

}
