// Stand-in for the outside crash reporter's filter (com.bytedance.crash.ICrashFilter): asked before
// a crash is reported; false drops the report.
package com.bytedance.crash;

public interface ICrashFilter {
    boolean onJavaCrashFilter(Throwable throwable, Thread thread);

    boolean onNativeCrashFilter(String nativeStack, String threadName);
}
