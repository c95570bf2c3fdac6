/*
 * Collects run statistics for registered ThreadPoolExecutors and HandlerThreads and reports them
 * as JSON events to the IMonitor set through setMonitorImpl. Pools are registered with
 * watchThreadPool. After that, worker threads call recordTaskRunStart and recordTaskRunEnd around
 * each task, which accumulates per-thread run counts, wall time and CPU time. Handler threads are
 * timed through their Looper's message logging. Reject and timeout calls emit one event each,
 * while monitorThreadPoolInfo and monitorHandlerThreadInfo emit snapshots of everything gathered
 * so far. All state is static, and turning the enable flag off makes most entry points return
 * early without clearing collected data.
 */
package com.bytedance.platform.thread.monitor;

import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

import com.bytedance.platform.thread.ThreadPoolType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadMonitorManager {
    private static final String TAG = "ThreadMonitorManager";
    /**
     * Prefixes of the lines an Android Looper prints through its message-logging Printer before
     * and after dispatching each message.
     */
    private static final String START = ">>>>> Dispatching";
    private static final String END = "<<<<< Finished";
    private static final int MSG_WATCH_HANDLER_THREAD = 1;

    private static List<ThreadPoolExecutor> sThreadInfos = new ArrayList<>();
    /**
     * Guarded by the synchronized watchHandlerThread; it keeps a thread from getting a second
     * Printer.
     */
    private static List<HandlerThread> sHandlerThreadInfos = new ArrayList<>();
    /**
     * Keyed by thread name, so handler threads that share a name are summed into one entry;
     * entries are never removed.
     */
    private static Map<String, HandlerInfo> sHandlerInfoMap = new ConcurrentHashMap<>();
    /**
     * Keyed by executor; a pool not registered here is ignored by every record and monitor method
     * that takes an executor.
     */
    private static Map<ThreadPoolExecutor, ThreadPoolInfo> sThreadPoolInfoMap = new ConcurrentHashMap<>();
    /**
     * Only controls whether events are also written to logcat; reporting to the IMonitor does not
     * depend on it.
     */
    private static boolean sDebug = false;
    /**
     * Starts true; when false, registration, recording and reporting calls return early, but data
     * already collected stays.
     */
    private static boolean sEnableMonitor = true;
    private static IMonitor sMonitor;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void enable(boolean enabled) {
        sEnableMonitor = enabled;
    }

    public static boolean isEnableMonitor() {
        return sEnableMonitor;
    }

    public static void watchThreadPool(ThreadPoolExecutor executor, String threadPoolName, ThreadPoolType threadPoolType) {
        if (!sEnableMonitor) {
            return;
        }
        watchThreadPool(new ThreadPoolInfo(executor, threadPoolName, threadPoolType));
    }

    public static void watchThreadPool(ThreadPoolInfo threadPoolInfo) {
        if (!sEnableMonitor) {
            return;
        }
        // The first registration for an executor wins; a later ThreadPoolInfo for the same
        // executor is ignored unless the pool is unwatched first.
        if (!sThreadPoolInfoMap.containsKey(threadPoolInfo.getExecutor())) {
            sThreadPoolInfoMap.put(threadPoolInfo.getExecutor(), threadPoolInfo);
        }
    }

    public static void unwatchThreadPool(ThreadPoolExecutor executor) {
        // Not gated by the enable flag, so pools can be removed while monitoring is off; the
        // pool's per-thread statistics are dropped with it.
        sThreadPoolInfoMap.remove(executor);
    }

    public static synchronized void watchHandlerThread(final HandlerThread handlerThread) {
        if (!sEnableMonitor) {
            return;
        }
        // The thread must already be started, because getLooper returns null for a thread that is
        // not alive. Installing this Printer replaces any logging Printer previously set on that
        // looper.
        if (!sHandlerThreadInfos.contains(handlerThread)) {
            sHandlerThreadInfos.add(handlerThread);
            handlerThread.getLooper().setMessageLogging(new Printer() {
                long wallStartTime;
                long wallEndTime;
                long threadStartTime;
                long threadEndTime;

                @Override
                public void println(String msg) {
                    // The Printer runs on the handler thread around each message, so
                    // currentThreadTimeMillis measures that thread's CPU time. A dispatch at wall
                    // 1000 ms and thread 200 ms that finishes at wall 1050 and thread 230 adds one
                    // run, 50 ms of wall time and 30 ms of thread time.
                    if (msg.startsWith(START)) {
                        threadStartTime = SystemClock.currentThreadTimeMillis();
                        wallStartTime = SystemClock.elapsedRealtime();
                    } else if (msg.startsWith(END)) {
                        threadEndTime = SystemClock.currentThreadTimeMillis();
                        wallEndTime = SystemClock.elapsedRealtime();
                        String threadName = handlerThread.getName();
                        // Locked so the get-or-create and the three increments happen as one step
                        // when threads with the same name update one HandlerInfo.
                        synchronized (sHandlerInfoMap) {
                            HandlerInfo handlerInfo = sHandlerInfoMap.get(threadName);
                            if (handlerInfo == null) {
                                handlerInfo = new HandlerInfo(threadName);
                                sHandlerInfoMap.put(threadName, handlerInfo);
                            }
                            handlerInfo.runCount++;
                            handlerInfo.threadTime += threadEndTime - threadStartTime;
                            handlerInfo.wallTime += wallEndTime - wallStartTime;
                        }
                    }
                }
            });
        }
    }

    // 记录线程池中的线程任务执行起始和结束数据打点
    public static void recordTaskRunStart(ExecutorService executorService, Runnable task) {
        if (!sEnableMonitor) {
            return;
        }
        // Entries are keyed by the current thread's name, so this must be called on the worker
        // thread about to run the task. Only the start stamps are stored; nothing is counted yet.
        ThreadPoolInfo info = sThreadPoolInfoMap.get(executorService);
        if (info != null) {
            String name = Thread.currentThread().getName();
            TaskInfo threadInfo = info.threadInfo.get(name);
            if (threadInfo == null) {
                threadInfo = new TaskInfo();
                threadInfo.threadName = name;
                info.threadInfo.put(name, threadInfo);
            }
            threadInfo.curStartTime = SystemClock.elapsedRealtime();
            threadInfo.curStartThreadTime = SystemClock.currentThreadTimeMillis();
        }
    }

    public static void recordTaskRunEnd(ExecutorService executorService, Runnable task) {
        if (!sEnableMonitor) {
            return;
        }
        // Expects the matching start call on the same thread. A start at wall 5000 ms and CPU 100
        // ms, followed by an end at 5120 and 140, adds one run, 120 ms of wall time and 40 ms of
        // CPU time.
        ThreadPoolInfo info = sThreadPoolInfoMap.get(executorService);
        if (info != null) {
            String name = Thread.currentThread().getName();
            TaskInfo threadInfo = info.threadInfo.get(name);
            // With no entry for this thread, such as when the pool was registered while a task was
            // already running, the entry is created but the run is not counted, since there is no
            // start time to subtract.
            if (threadInfo == null) {
                threadInfo = new TaskInfo();
                threadInfo.threadName = name;
                info.threadInfo.put(name, threadInfo);
                return;
            }
            threadInfo.runCount++;
            threadInfo.threadTotalWallTime += SystemClock.elapsedRealtime() - threadInfo.curStartTime;
            threadInfo.threadTotalCpuTime += SystemClock.currentThreadTimeMillis() - threadInfo.curStartThreadTime;
        }
    }

    public static void unwatchTaskWaitTimeout(final Runnable task) {
    }

    public static void unwatchTaskRunTimeout(Runnable task) {
    }

    public static void watchTaskWaitTimeout(final Runnable task) {
    }

    public static void watchTaskRunTimeout(Thread thread, Runnable task) {
    }

    /**
     * 线程池拒绝执行的监控
     *
     * @param task     拒绝执行的任务
     * @param executor 拒绝执行的线程池
     * @param taskStack 拒绝的任务堆栈
     */
    public static void monitorReject(Runnable task, ThreadPoolExecutor executor, String taskStack) {
        if (!sEnableMonitor) {
            return;
        }
        // Reports only for registered executors. The service and service_name fields carry the
        // same value, and a JSONException leaves a partly filled object that is still sent.
        ThreadPoolInfo threadPoolInfo = sThreadPoolInfoMap.get(executor);
        if (threadPoolInfo != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("service", "task_reject");
                jsonObject.put("service_name", "task_reject");
                jsonObject.put("poolName", threadPoolInfo.getName());
                jsonObject.put("taskName", task.getClass().getName());
                jsonObject.put("poolType", threadPoolInfo.getPoolType().name());
                jsonObject.put("poolSize", threadPoolInfo.getPoolSize());
                jsonObject.put("taskStack", taskStack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            monitorCommon(jsonObject);
            if (sDebug) {
                Log.i(TAG, "Reject::" + jsonObject.toString());
            }
        }
    }

    /**
     * 任务在队列中等待超过阈值
     *
     * @param runnable 任务
     * @param executor 线程池
     */
    public static void monitorTaskWaitTimeOut(long wait, Runnable runnable, ThreadPoolExecutor executor) {
        if (!sEnableMonitor) {
            return;
        }
        // The queue size is read before the registration check, at the moment the timeout is
        // reported; duration is the value the caller passes, in whatever unit it measured.
        int queueSize = executor.getQueue().size();
        ThreadPoolInfo info = sThreadPoolInfoMap.get(executor);
        if (info != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("service", "task_wait_time_out");
                jsonObject.put("service_name", "task_wait_time_out");
                jsonObject.put("queueSize", queueSize);
                jsonObject.put("duration", wait);
                jsonObject.put("poolName", info.getName());
                jsonObject.put("taskName", runnable.getClass().getName());
                jsonObject.put("poolType", info.getPoolType().name());
                jsonObject.put("poolSize", info.getPoolSize());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            monitorCommon(jsonObject);
            if (sDebug) {
                Log.i(TAG, "WaitTimeOut::" + jsonObject.toString());
            }
        }
    }

    /**
     * 任务执行时间超过阈值
     *
     * @param wait     耗时
     * @param runnable 任务
     * @param executor 线程池
     */
    public static void monitorTaskExecuteTimeOut(long wait, Runnable runnable, ThreadPoolExecutor executor) {
        if (!sEnableMonitor) {
            return;
        }
        // Same event shape as the wait timeout, differing only in the service name and the log
        // prefix.
        int queueSize = executor.getQueue().size();
        ThreadPoolInfo info = sThreadPoolInfoMap.get(executor);
        if (info != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("service", "task_execute_time_out");
                jsonObject.put("service_name", "task_execute_time_out");
                jsonObject.put("queueSize", queueSize);
                jsonObject.put("duration", wait);
                jsonObject.put("poolName", info.getName());
                jsonObject.put("taskName", runnable.getClass().getName());
                jsonObject.put("poolType", info.getPoolType().name());
                jsonObject.put("poolSize", info.getPoolSize());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            monitorCommon(jsonObject);
            if (sDebug) {
                Log.i(TAG, "ExecuteTimeOut::" + jsonObject.toString());
            }
        }
    }

    /**
     * 记录当前线程池信息
     */
    public static void monitorThreadPoolInfo(String releaseChannel) {

        if (!sEnableMonitor) {
            return;
        }
        // Iterates over a copy of the registered pools, so concurrent watch or unwatch calls do
        // not disturb the loop.
        List<ThreadPoolInfo> childInfo = new ArrayList<>(sThreadPoolInfoMap.values());
        Iterator<ThreadPoolInfo> iterator = childInfo.iterator();
        int allPoolSize = 0;
        int allAliveCount = 0;
        while (iterator.hasNext()) {
            ThreadPoolInfo info = iterator.next();
            int aliveCount = info.getAliveCount();
            int poolSize = info.getPoolSize();
            allAliveCount += aliveCount;
            allPoolSize += poolSize;
            // One "<channel>_pool" event per pool; channel "release" gives "release_pool". It
            // carries a taskInfo array with one object per worker-thread name that recorded a
            // task, plus pool totals summed from those objects.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("service", releaseChannel + "_pool");
                jsonObject.put("service_name", releaseChannel + "_pool");
                jsonObject.put("completeTaskCount", info.getCompleteTaskCount());
                jsonObject.put("taskCount", info.getTaskCount());
                jsonObject.put("corePoolSize", info.getCorePoolSize());
                jsonObject.put("largestPoolSize", info.getLargestPoolSize());
                jsonObject.put("queueSize", info.getQueueSize());
                jsonObject.put("name", info.getName());
                jsonObject.put("poolType", info.getPoolType().name());
                jsonObject.put("poolSize", poolSize);
                jsonObject.put("aliveCount", aliveCount);

                JSONArray threadJsonInfo = new JSONArray();

                Collection<TaskInfo> threadInfoCollection = info.threadInfo.values();

                Iterator<TaskInfo> threadInfoIterator = threadInfoCollection.iterator();

                long poolTotalRunCount = 0L;
                long poolTotalTime = 0L;
                long poolTotalCpuTime = 0L;

                while (threadInfoIterator.hasNext()) {
                    TaskInfo threadInfo = threadInfoIterator.next();
                    JSONObject threadObject = new JSONObject();

                    // Totals are cumulative since registration because TaskInfo counters are never
                    // reset here; two threads with run counts 3 and 5 give a poolTotalRunCount of
                    // 8.
                    poolTotalTime += threadInfo.threadTotalWallTime;
                    poolTotalCpuTime += threadInfo.threadTotalCpuTime;
                    poolTotalRunCount += threadInfo.runCount;

                    threadObject.put("threadName", threadInfo.threadName);
                    threadObject.put("runCount", threadInfo.runCount);
                    threadObject.put("threadTotalWallTime", threadInfo.threadTotalWallTime);
                    threadObject.put("threadTotalCpuTime", threadInfo.threadTotalCpuTime);

                    threadJsonInfo.put(threadObject);
                }
                jsonObject.put("poolTotalTime", poolTotalTime);
                jsonObject.put("poolTotalCpuTime", poolTotalCpuTime);
                jsonObject.put("poolTotalRunCount", poolTotalRunCount);

                jsonObject.put("taskInfo", threadJsonInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            monitorCommon(jsonObject);
            if (sDebug) {
                Log.i(TAG, "ThreadPoolInfo::" + jsonObject.toString());
            }
        }
        // The summary is sent even when no pool is registered, with both pool totals then 0;
        // allAppThreadCount is -1 when the reflective lookup fails.
        JSONObject threadPoolSummary = new JSONObject();
        try {
            threadPoolSummary.put("service", releaseChannel + "_pool_summary");
            threadPoolSummary.put("service_name", releaseChannel + "_pool_summary");
            threadPoolSummary.put("allPoolAliveCount", allAliveCount);
            threadPoolSummary.put("allPoolThreadCount", allPoolSize);
            threadPoolSummary.put("allAppThreadCount", getAllAliveThread());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        monitorCommon(threadPoolSummary);
        if (sDebug) {
            Log.i(TAG, "ThreadPoolInfoSummary::" + threadPoolSummary.toString());
        }
    }

    /**
     * 记录当前可执行线程信息，比如各个handler线程的执行数量。执行总体时间
     */
    public static void monitorHandlerThreadInfo(String releaseChannel) {
        if (!sEnableMonitor) {
            return;
        }
        // Sends one "<channel>_handler_thread" event per thread name, with the run count, wall
        // time and thread time accumulated since the thread was watched.
        List<HandlerInfo> arrayList = new ArrayList<>(sHandlerInfoMap.values());
        Iterator<HandlerInfo> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            HandlerInfo handlerInfo = iterator.next();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("service", releaseChannel + "_handler_thread");
                jsonObject.put("service_name", releaseChannel + "_handler_thread");
                jsonObject.put("name", handlerInfo.name);
                jsonObject.put("runCount", handlerInfo.runCount);
                jsonObject.put("wallTime", handlerInfo.wallTime);
                jsonObject.put("threadTime", handlerInfo.threadTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            monitorCommon(jsonObject);
            if (sDebug) {
                Log.i(TAG, "HandlerThreadInfo::" + jsonObject.toString());
            }
        }
    }

    public static int getAllAliveThread() {
        try {
            // Reads the runtime's private static system thread group by reflection; activeCount is
            // an estimate of live threads in that group and its subgroups. Only the two reflection
            // exceptions are caught, and each yields -1.
            Field field = ThreadGroup.class.getDeclaredField("systemThreadGroup");
            field.setAccessible(true);
            ThreadGroup threadGroup = (ThreadGroup) field.get(null);
            return threadGroup.activeCount();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void setMonitorImpl(IMonitor iMonitor) {
        sMonitor = iMonitor;
    }

    private static void monitorCommon(JSONObject jsonObject) {
        // Read once into a local, so a concurrent setMonitorImpl(null) between the check and the
        // call cannot cause a NullPointerException; with no monitor set, events are dropped.
        IMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.monitorLog("thread_monitor", jsonObject);
        }
    }

    /**
     * Every event from this class arrives with logType "thread_monitor".
     */
    public interface IMonitor {
        void monitorLog(String logType, JSONObject log);
    }
}
