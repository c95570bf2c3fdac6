// Stand-in for the outside crash reporter's out-of-memory listener (com.bytedance.crash.IOOMCallback).
package com.bytedance.crash;

public interface IOOMCallback {
    void onCrash(CrashType type, Throwable throwable, Thread crashThread, long time);
}
