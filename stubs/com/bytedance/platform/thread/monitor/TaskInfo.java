// Stand-in for the outside thread library's TaskInfo (com.bytedance.platform.thread.monitor): the
// run count and summed wall and CPU times of the tasks that one pool thread ran.
package com.bytedance.platform.thread.monitor;

public class TaskInfo {
    public String threadName;
    public int runCount;
    public long curStartTime;
    public long curStartThreadTime;
    public long threadTotalWallTime;
    public long threadTotalCpuTime;
}
