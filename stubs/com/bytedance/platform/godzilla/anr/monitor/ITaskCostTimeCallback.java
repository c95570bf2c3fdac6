// Stand-in for the outside crash-workaround library's task timing callback
// (com.bytedance.platform.godzilla.anr.monitor.ITaskCostTimeCallback).
package com.bytedance.platform.godzilla.anr.monitor;

public interface ITaskCostTimeCallback {
    /** cost in milliseconds */
    void upload(String task, long cost);
}
