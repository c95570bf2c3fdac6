// Stand-in for the outside performance monitor's task (com.bytedance.monitor.util.thread): a named
// piece of work of a kind, for its task manager.
package com.bytedance.monitor.util.thread;

public interface TaskRunnable extends Runnable {
    AsyncTaskType getTaskType();

    String getTaskName();
}
