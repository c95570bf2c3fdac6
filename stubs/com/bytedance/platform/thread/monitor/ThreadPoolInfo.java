// Stand-in for the outside thread library's ThreadPoolInfo (com.bytedance.platform.thread.monitor):
// a watched pool with its name and kind; the counts are read from the executor when asked, and the
// tasks' timings are gathered per thread name in threadInfo.
package com.bytedance.platform.thread.monitor;

import com.bytedance.platform.thread.ThreadPoolType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolInfo {
    private final ThreadPoolExecutor executor;
    private final String name;
    private final ThreadPoolType poolType;
    final Map<String, TaskInfo> threadInfo = new ConcurrentHashMap<>();

    public ThreadPoolInfo(ThreadPoolExecutor executor, String name, ThreadPoolType poolType) {
        this.executor = executor;
        this.name = name;
        this.poolType = poolType;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public String getName() {
        return name;
    }

    public ThreadPoolType getPoolType() {
        return poolType;
    }

    public int getPoolSize() {
        return executor.getPoolSize();
    }

    public int getAliveCount() {
        return executor.getActiveCount();
    }

    public long getCompleteTaskCount() {
        return executor.getCompletedTaskCount();
    }

    public long getTaskCount() {
        return executor.getTaskCount();
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    public int getLargestPoolSize() {
        return executor.getLargestPoolSize();
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }
}
