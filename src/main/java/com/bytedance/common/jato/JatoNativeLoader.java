/*
 * Loads the jato native library and reports whether it is available. A failed load is retried on
 * the next call.
 */
package com.bytedance.common.jato;

public class JatoNativeLoader {
    private static boolean sIsLoaded;

    public synchronized static boolean loadLibrary() {
        if (sIsLoaded) {
            return true;
        }
        try {
            System.loadLibrary("jato");
            sIsLoaded = true;
        } catch (Throwable e) {
            sIsLoaded = false;
        }
        return sIsLoaded;
    }
}
