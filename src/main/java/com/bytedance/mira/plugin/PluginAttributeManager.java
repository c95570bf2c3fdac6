/*
 * Deprecated singleton that keeps an older API alive by forwarding each call to
 * PluginManager.getInstance(), and it holds no state of its own. init triggers plugin loading, and
 * the other methods query the plugins, host update version and module flags from that manager.
 */
package com.bytedance.mira.plugin;

import java.util.List;

@Deprecated
public class PluginAttributeManager {
    /**
     * Volatile so that double-checked locking publishes a fully constructed instance to other
     * threads.
     */
    private static volatile PluginAttributeManager sInstance;

    @Deprecated
    public static PluginAttributeManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (PluginAttributeManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginAttributeManager();
                }
            }
        }
        return sInstance;
    }

    private PluginAttributeManager() {
    }

    @Deprecated
    public void init() {
        PluginManager.getInstance().loadPlugins();
    }

    @Deprecated
    public int getUpdateVersionCode() {
        return PluginManager.getInstance().getHostUpdateVerCode();
    }

    @Deprecated
    public Plugin get(String pkg) {
        return PluginManager.getInstance().getPlugin(pkg);
    }

    @Deprecated
    public List<Plugin> list() {
        return PluginManager.getInstance().listPlugins();
    }

    @Deprecated
    public boolean isInternalPlugin(String pkg) {
        return PluginManager.getInstance().isInternalPlugin(pkg);
    }

    @Deprecated
    public boolean isHostModule(String pkg) {
        // Forwards to isPluginAsHostModule and returns its result unchanged, despite the shorter
        // name.
        return PluginManager.getInstance().isPluginAsHostModule(pkg);
    }
}
