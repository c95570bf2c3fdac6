/*
 * Records main-thread method enter and exit events into MethodCollector. For calls flagged as
 * message-dispatch boundaries, it also groups each dispatched message into a bucket holding the
 * method-buffer index and timestamp at its start and end. Buckets are appended in dispatch order
 * to a bounded list that only the main thread writes. copyData snapshots that list, then on an
 * AsyncEventManager thread maps a time window onto buffer indexes by binary search over the
 * buckets. The copied method data goes to the caller's callback.
 */
package com.bytedance.apm.block.collect;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.bytedance.apm.MonitorCoreExceptionManager;
import com.bytedance.apm.block.query.IMethodTraceService;
import com.bytedance.apm.block.trace.MethodCollector;
import com.bytedance.apm.logging.MethodLogger;
import com.bytedance.apm.thread.AsyncEventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 1、收集卡顿消息
 * 2、提供查询卡顿消息接口
 */
public class DefaultMethodCollectTracer implements IMethodCollector {

    /**
     * The size check runs before each append, so the list settles at 12001 entries: at 12000
     * nothing is dropped and the add makes 12001, after which each add first drops the oldest.
     */
    public static final int MAX_DISPATCH_MESSAGE_SIZE = 12000;// 最多缓存多少消息
    /**
     * Read once when the class loads; in and out ignore every thread whose id differs from it.
     */
    public static final long MAIN_THREAD_ID = Looper.getMainLooper().getThread().getId();

    /**
     * One dispatched message, with its start and end buffer index and timestamp. Search keys reuse
     * this type and set only findTime.
     */
    public static class DispatchMessageBucket {
        public long startTime;
        public long endTime;
        public int inMethodIndex;
        public int outMethodIndex;
        public long findTime;

        public DispatchMessageBucket(int inMethodIndex, long startTime) {
            this.inMethodIndex = inMethodIndex;
            this.startTime = startTime;
        }

        public DispatchMessageBucket(long findTime) {
            this.findTime = findTime;
        }

        public void end(int outMethodIndex, long endTime) {
            this.outMethodIndex = outMethodIndex;
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            return "{" +
                    "inMethodIndex=" + inMethodIndex +
                    ", outMethodIndex=" + outMethodIndex +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", findTime=" + findTime +
                    '}';
        }
    }

    public static final class Holder {
        public static final DefaultMethodCollectTracer sInstance = new DefaultMethodCollectTracer();
    }


    public final LinkedList<DispatchMessageBucket> mDispatchMessageBuckets = new LinkedList<>();
    public DispatchMessageBucket mCurrentDispatchMessageBucket;
    public static boolean sDebug;

    public static DefaultMethodCollectTracer getInstance() {
        return Holder.sInstance;
    }

    /**
     * out clears the flag after logging the first dispatch-out, so one call logs at most one
     * message.
     */
    public static void openLog() {
        sDebug = true;
    }

    @Override
    public void in(long methodId) {
        // Id 1048574 marks a message-dispatch boundary, the same id MethodTraceServiceImpl passes
        // when rebuilding stacks.
        in(methodId, methodId == 1048574L);
    }

    @Override
    public void in(long methodId, boolean isNotify) {
        if (Thread.currentThread().getId() != MAIN_THREAD_ID)
            return;
        // The event reaches MethodCollector before the bucket opens, so the bucket's start index
        // is read after it is recorded.
        MethodCollector.i((int) methodId, isNotify);
        if (isNotify) {// 表示一条消息的开始
            try {
                MethodCollector.IndexRecord indexRecord = MethodCollector.getInstance().getCurrentMethodIndex("barrier");
                if (sDebug)
                    MethodLogger.i("SceneMethodsInfo", "looper-dispatch-in");
                // Replaces any bucket still open; errors are reported, not thrown, so tracing does
                // not break the dispatch.
                mCurrentDispatchMessageBucket = new DispatchMessageBucket(indexRecord.index, indexRecord.timestamp);
            } catch (Throwable e) {
                MonitorCoreExceptionManager.getInstance().directReportError(e, "method-in");
            }
        }
    }

    @Override
    public void out(long methodId) {
        out(methodId, methodId == 1048574L);
    }

    @Override
    public void out(long methodId, boolean isNotify) {
        if (Thread.currentThread().getId() != MAIN_THREAD_ID)
            return;
        MethodCollector.o((int) methodId, isNotify);
        if (isNotify) {
            try {
                MethodCollector.IndexRecord indexRecord = MethodCollector.getInstance().getCurrentMethodIndex("barrier");
                if (mCurrentDispatchMessageBucket != null) {
                    mCurrentDispatchMessageBucket.end(indexRecord.index, indexRecord.timestamp);
                    if (mDispatchMessageBuckets.size() > MAX_DISPATCH_MESSAGE_SIZE) {
                        mDispatchMessageBuckets.removeFirst();
                    }
                    mDispatchMessageBuckets.add(mCurrentDispatchMessageBucket);
                }
                if (sDebug) {
                    MethodLogger.i("SceneMethodsInfo", "looper-dispatch-out");
                    sDebug = false;
                }
            } catch (Throwable e) {
                MonitorCoreExceptionManager.getInstance().directReportError(e, "method-out");
            }
        }
    }

    @Override
    public void copyData(long startTime, long endTime, IMethodTraceService.IDataCallback<long[]> callback) {
        // MethodTraceServiceImpl calls this from the main looper, the thread that mutates the
        // list, so the worker reads a stable copy.
        List<DispatchMessageBucket> buckets = new ArrayList<>(mDispatchMessageBuckets);
        AsyncEventManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                copyDataByTimeInWorkThread(buckets, startTime, endTime, callback);
            }
        });
    }

    @WorkerThread
    private void copyDataByTimeInWorkThread(@NonNull List<DispatchMessageBucket> buckets, long startTime, long endTime, IMethodTraceService.IDataCallback<long[]> callback) {
        // Both bounds are shifted by the collector's time difference before they are compared with
        // bucket timestamps.
        startTime -= MethodCollector.getDiffTime();
        endTime -= MethodCollector.getDiffTime();
        int size = buckets.size();
        if (size > 0) {
            // Clamps the end to the last closed message: a query ending at 5200 with the last
            // bucket ending at 5000 searches for 5000, which lands inside that bucket instead of
            // past every bucket.
            endTime = Math.min(endTime, buckets.get(size - 1).endTime);
        }

        // 按起止时间分别查找所在消息，取其方法起止 index
        int startIndex = findMessageIndex(buckets, startTime, true);
        int endIndex = findMessageIndex(buckets, endTime, false);

        long[] result = MethodCollector.getInstance().copyData(startIndex, endIndex);
        if (callback != null) {
            callback.onData(result);
        }
    }

    @WorkerThread
    private int findMessageIndex(@NonNull List<DispatchMessageBucket> buckets, long time, boolean isStart) {

        // Relies on buckets being in time order, which out's appends give. binarySearch passes the
        // list element as o1 and the key as o2: 0 when the time is inside the bucket, 1 when
        // earlier so the search goes left, -1 when later. A key time of zero or less compares
        // equal to any bucket.
        int index = Collections.binarySearch(buckets, new DispatchMessageBucket(time), new Comparator<DispatchMessageBucket>() {
            @Override
            public int compare(DispatchMessageBucket o1, DispatchMessageBucket o2) {
                if (o2.findTime > 0) {
                    if (o2.findTime >= o1.startTime && o2.findTime <= o1.endTime) {
                        MethodLogger.i("SceneMethodsInfo", "s3 findMessageIndex !!!");
                        return 0;
                    } else if (o2.findTime < o1.startTime) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return 0;
                }
            }
        });
        if (index >= 0) {
            DispatchMessageBucket findBucket = buckets.get(index);
            if (findBucket != null) {
                MethodLogger.i("SceneMethodsInfo", "s4 findMessageIndex index: " + findBucket + " / time: " + time);
                // The window's start maps to its message's first index and its end to the last, so
                // whole messages are copied; no match gives -1.
                return isStart ? findBucket.inMethodIndex : findBucket.outMethodIndex;
            }
        }
        return -1;
    }
}
