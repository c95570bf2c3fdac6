// Stand-in for the native PLT hook library (com.bytedance.android.bytehook.ByteHook): no native hook
// library is loaded here, so init reports that it could not start (a non-zero status).
package com.bytedance.android.bytehook;

public final class ByteHook {
    private ByteHook() {
    }

    /** 0 once the library is ready; here always the "not loaded" status. */
    public static int init() {
        return 1;
    }
}
