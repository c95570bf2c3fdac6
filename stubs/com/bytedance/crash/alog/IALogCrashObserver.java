// Stand-in for the outside crash reporter's log hook (com.bytedance.crash.alog.IALogCrashObserver):
// asked to write buffered log lines to the files before they are collected with a crash.
package com.bytedance.crash.alog;

public interface IALogCrashObserver {
    void flushAlogDataToFile();
}
