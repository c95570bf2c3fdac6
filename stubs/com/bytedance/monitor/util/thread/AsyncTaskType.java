// Stand-in for the outside performance monitor's task kinds (com.bytedance.monitor.util.thread).
package com.bytedance.monitor.util.thread;

public enum AsyncTaskType {
    IO,
    TIME_SENSITIVE
}
