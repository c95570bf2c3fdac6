/*
 * Deprecated wrapper that hands the context to the mira PluginMultiDex install.
 */
package com.bytedance.frameworks.plugin.multidex;

import android.content.Context;

@Deprecated
public class PluginMultiDex {

    public static void install(Context context) {
        com.bytedance.mira.multidex.PluginMultiDex.install(context);
    }
}
