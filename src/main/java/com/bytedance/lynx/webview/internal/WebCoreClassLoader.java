/*
 * Loads classes and resources from the given dex path before falling back to a separately held
 * parent loader. Each lookup asks the DexClassLoader side first and ignores exceptions it throws.
 * Only when that side yields nothing is mParentClassLoader asked.
 */
package com.bytedance.lynx.webview.internal;

import dalvik.system.DexClassLoader;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

public class WebCoreClassLoader extends DexClassLoader {
    private ClassLoader mParentClassLoader;

    /**
     * The anonymous loader handed to super overrides only the one-argument loadClass to return
     * null; the real parent is kept in mParentClassLoader and consulted after this loader's own
     * lookup.
     */
    public WebCoreClassLoader(String dex, String optimizedDirectory, String librarySearchPath, ClassLoader parentClassLoader) {
        super(dex, optimizedDirectory, librarySearchPath, new ClassLoader() {
            @Override
            public Class<?> loadClass(String name) throws ClassNotFoundException {
                return null;
            }
        });
        mParentClassLoader = parentClassLoader;
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        Class loadClass = null;
        try {
            loadClass = super.loadClass(name);
        } catch (Exception ignored) {
        }
        if (loadClass != null) {
            return loadClass;
        }
        if (mParentClassLoader == null) {
            return null;
        }
        return mParentClassLoader.loadClass(name);
    }

    @Override
    public URL getResource(String resName) {
        URL url = null;
        try {
            url = super.getResource(resName);
        } catch (Exception e) {
        }
        if (url != null) {
            return url;
        }
        if (mParentClassLoader == null) {
            return null;
        }
        return mParentClassLoader.getResource(resName);
    }

    @Override
    public Enumeration<URL> getResources(String resName) throws IOException {
        Enumeration<URL> urls = null;
        try {
            urls = super.getResources(resName);
        } catch (Exception e) {
        }
        // Our own enumeration is returned when it has entries, or when there is no parent to try.
        // An empty one is returned only in that no-parent case; otherwise the parent's result
        // replaces it.
        if (urls != null && (urls.hasMoreElements() || mParentClassLoader == null)) {
            return urls;
        }
        if (mParentClassLoader == null) {
            return null;
        }
        return mParentClassLoader.getResources(resName);
    }
}
