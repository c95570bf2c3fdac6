package com.bytedance.mira;

import android.content.Context;

import com.bytedance.mira.plugin.Plugin;
import com.bytedance.mira.plugin.PluginManager;

import java.util.List;

/**
 * Entry point of the plugin framework: holds the host's application context and lists the
 * plugins that PluginManager knows.
 */
public class Mira {
    private static volatile Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Keeps the application context, so a component's context does not leak through it.
     */
    public static void setAppContext(Context context) {
        sAppContext = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static List<Plugin> listPlugins() {
        return PluginManager.getInstance().listPlugins();
    }
}
