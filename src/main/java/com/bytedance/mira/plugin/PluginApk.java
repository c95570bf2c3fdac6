/*
 * Plain data holder describing one plugin APK by package name, version code, file location and
 * install priority, with a compact toString for logs.
 */
package com.bytedance.mira.plugin;

import java.io.File;

class PluginApk {
    public String mPackageName;
    public int mVersionCode;
    public File mApkPath;
    public int mInstallPriority;

    @Override
    public String toString() {
        return "PluginApk{" +
               "pkg=" + mPackageName +
               ", ver=" + mVersionCode +
               ", path=" + mApkPath +
               ", priority=" + mInstallPriority +
               '}';
    }
}
