/*
 * Deprecated facade over plugin install state. Each of its four methods calls the same-named
 * static method of the mira PluginPackageManager and returns the answer unchanged.
 */
package com.bytedance.frameworks.plugin.pm;

import java.util.List;

@Deprecated
public class PluginPackageManager {

    public static boolean checkPluginInstalled(String pkg) {
        return com.bytedance.mira.pm.PluginPackageManager.checkPluginInstalled(pkg);
    }

    /**
     * The int is passed through as is, and its meaning is defined by the mira package manager.
     */
    public static int getPluginStatus(String pkg) {
        return com.bytedance.mira.pm.PluginPackageManager.getPluginStatus(pkg);
    }

    public static int getInstalledPluginVersion(String pkg) {
        return com.bytedance.mira.pm.PluginPackageManager.getInstalledPluginVersion(pkg);
    }

    public static List<String> getInstalledPackageNames() {
        return com.bytedance.mira.pm.PluginPackageManager.getInstalledPackageNames();
    }
}
