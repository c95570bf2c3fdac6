// Stand-in for the outside crash reporter's crash listener (com.bytedance.crash.ICrashCallback).
package com.bytedance.crash;

public interface ICrashCallback {
    /** crash is the report text; crashThread is null where the thread is unknown. */
    void onCrash(CrashType type, String crash, Thread crashThread);
}
