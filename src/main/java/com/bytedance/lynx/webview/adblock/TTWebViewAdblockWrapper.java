/*
 * Wraps a native adblock engine in a Java object that holds the engine handle from init and passes
 * it to each native call. Every native entry point goes through a static safe* helper that catches
 * UnsatisfiedLinkError. If the native library is not linked, init therefore gives a handle of 0,
 * parsing reports false and no URL is reported as blocked. Native teardown is registered with a
 * cleanup reference at construction, and destroyNatives triggers it explicitly.
 */
package com.bytedance.lynx.webview.adblock;

import android.os.Looper;

public class TTWebViewAdblockWrapper {

    private long mNativeEngine;
    private TTCleanupReference mCleanupReference;

    public static void SetMainThreadLooper(Looper looper) {
        TTAdblockThreadUtil.setAdblockMainThread(looper);
    }

    public TTWebViewAdblockWrapper(String preferencePath) {
        // A handle of 0 here means native init could not be linked; the object is still built, and
        // each later call falls back to its default result.
        mNativeEngine = safeInit(preferencePath);
        // The runnable captures only the handle value, not the wrapper, so the cleanup action
        // keeps no reference back to this object.
        mCleanupReference = new TTCleanupReference(this, new DestroyRunnable(mNativeEngine));
    }

    public boolean parseRulesFiles(String preferenceFileName, String ruleFilesPath) {
        return safeParseRulesFiles(mNativeEngine, preferenceFileName, ruleFilesPath);
    }

    public boolean parseRulesString(String ruleString) {
        return safeParseRulesString(mNativeEngine, ruleString);
    }

    /**
     * Returns false both when the engine lets the request through and when the native method
     * cannot be linked, so callers cannot tell these cases apart.
     */
    public boolean shouldBlockUrlRequest(String url, String referer, int type, boolean thirdParty) {
        return safeShouldBlockUrlRequest(
                mNativeEngine,
                url,
                referer,
                type,
                thirdParty
        );
    }

    public void enableLog(boolean enable) {
        safeEnableLog(mNativeEngine, enable);
    }

    /**
     * Only the first call does any work, because the cleanup reference is nulled afterwards;
     * repeat calls return at once, and later native calls on this wrapper receive a handle of 0.
     */
    public void destroyNatives() {
        if (mCleanupReference != null) {
            assert mNativeEngine != 0;
            mNativeEngine = 0;
            mCleanupReference.cleanupNow();
            mCleanupReference = null;
        }
    }

    private static final native void nativeDestroy(long nativeEngine);
    private static final native void nativeEnableLog(long nativeEngine, boolean enabled);
    private static final native long nativeInit(String preferenceFilePath);
    private static final native boolean nativeParseRulesFiles(
            long nativeEngine,
            String preferenceFileName,
            String ruleFilesPath
    );
    private static final native boolean nativeParseRulesString(long nativeEngine, String ruleString);
    private static final native boolean nativeShouldBlockUrlRequest(
            long nativeEngine,
            String url,
            String referer,
            int resource_type,
            boolean third_party
    );

    /**
     * Declared static so it holds no implicit reference to the enclosing wrapper.
     */
    private static final class DestroyRunnable implements Runnable {
        private long mNativeEngine;
        private DestroyRunnable(long nativeEngine) {
            mNativeEngine = nativeEngine;
        }

        @Override
        public void run() {
            safeDestroy(mNativeEngine);
        }
    }

    private static void safeDestroy(long nativeEngine) {
        try {
            nativeDestroy(nativeEngine);
        } catch (UnsatisfiedLinkError e) {

        }
    }

    private static void safeEnableLog(long nativeEngine, boolean enabled) {
        try {
            nativeEnableLog(nativeEngine, enabled);
        } catch (UnsatisfiedLinkError e) {

        }
    }

    private static long safeInit(String preferenceFilePath) {
        try {
            return nativeInit(preferenceFilePath);
        } catch (UnsatisfiedLinkError e) {
            return 0;
        }
    }

    private static boolean safeParseRulesFiles(
            long nativeEngine,
            String preferenceFileName,
            String ruleFilesPath
    ) {
        try {
            return nativeParseRulesFiles(nativeEngine, preferenceFileName, ruleFilesPath);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    private static boolean safeParseRulesString(long nativeEngine, String ruleString) {
        try {
            return nativeParseRulesString(nativeEngine, ruleString);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    private static boolean safeShouldBlockUrlRequest(
            long nativeEngine,
            String url,
            String referer,
            int type,
            boolean thirdParty) {
        try {
            return nativeShouldBlockUrlRequest(nativeEngine, url, referer, type, thirdParty);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
