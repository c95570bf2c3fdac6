/*
 * Deprecated entry point that asks MiraHookManager to install its class loader.
 */
package com.bytedance.frameworks.plugin.core;

import com.bytedance.mira.hook.MiraHookManager;

@Deprecated
public class DelegateClassLoader {

    public static void inject() {
        MiraHookManager.getInstance().installMiraClassLoader();
    }
}
