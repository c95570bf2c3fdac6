// Stand-in for the Mira plugin framework's PluginPackageManager (com.bytedance.mira.pm), which the
// tree lacks: install state of the plugins that PluginManager lists.
package com.bytedance.mira.pm;

import com.bytedance.mira.plugin.Plugin;
import com.bytedance.mira.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class PluginPackageManager {

    /** Installed: the plugin got at least to the installed step of its life cycle. */
    public static boolean checkPluginInstalled(String pkg) {
        Plugin plugin = PluginManager.getInstance().getPlugin(pkg);
        return plugin != null && plugin.mLifeCycle >= Plugin.LIFE_INSTALLED
                && plugin.mLifeCycle != Plugin.LIFE_RESOLVE_FAILED;
    }

    /** The plugin's life-cycle step (Plugin.LIFE_*), 0 for an unknown plugin. */
    public static int getPluginStatus(String pkg) {
        Plugin plugin = PluginManager.getInstance().getPlugin(pkg);
        return plugin != null ? plugin.mLifeCycle : 0;
    }

    /** The installed version code, -1 when the plugin is not installed. */
    public static int getInstalledPluginVersion(String pkg) {
        if (!checkPluginInstalled(pkg)) {
            return -1;
        }
        return PluginManager.getInstance().getPlugin(pkg).mVersionCode;
    }

    public static List<String> getInstalledPackageNames() {
        List<String> names = new ArrayList<>();
        for (Plugin plugin : PluginManager.getInstance().listPlugins()) {
            if (checkPluginInstalled(plugin.mPackageName)) {
                names.add(plugin.mPackageName);
            }
        }
        return names;
    }
}
