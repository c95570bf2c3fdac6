/*
 * Deprecated wrapper that passes the name and path to the mira SafelyLibraryLoader and returns its
 * result.
 */
package com.bytedance.frameworks.plugin.core;

@Deprecated
public class SafelyLibraryLoader {

    public static boolean loadLibrary(String libName, String path) {
        return com.bytedance.mira.core.SafelyLibraryLoader.loadLibrary(libName, path);
    }
}
