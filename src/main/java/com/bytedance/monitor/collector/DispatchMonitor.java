/*
 * Records a history of how the main looper spends its time. A listener registered through
 * LooperMonitor calls messageStart and messageEnd around each dispatch, and a background task
 * advances a tick counter, one tick per sTickTimeOut ms. The number of ticks between two such
 * calls, together with how many messages were counted, picks a schedule type for a record. Records
 * live in sScheduleMsgList, which grows to CACHE_POOL_SIZE and then works as a ring, with
 * sSaveScheduleMsgCursor on the newest entry. Dumps combine that history, the running message and
 * the pending queue, which is read by reflection. startMainLooperMonitor must run first, because
 * obtainItem needs the list to exist.
 */
package com.bytedance.monitor.collector;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.monitor.util.thread.AsyncTaskUtil;
import com.bytedance.monitor.util.thread.TaskRunnable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchMonitor extends AbsMonitor {

    public static final String TAG = "DispatchMonitor";
    /**
     * Only gates the log line in getNextMessage.
     */
    public static boolean DEBUG;
    public static final char START = '>';
    public static final char END = '<';
    /**
     * Master switch read by messageStart, the tick task and startMainLooperMonitor;
     * stopListenerMainThread clears it.
     */
    public static boolean sMainLooperMonitor = true;
    /**
     * Stays -1 until the tick task first runs; after that it holds the whole ticks elapsed since
     * sBaseElapsedTime, written by the tick thread and read on the main thread.
     */
    public static volatile AtomicLong sAsyncAutoTick = new AtomicLong(-1);
    // Kept when startMainLooperMonitor is given 10 or less; obtainItem needs it above 0.
    public static int CACHE_POOL_SIZE = 100;
    //通过多少tick（目前100ms一个tick检测）来判断一个msg是从哪到哪的
    public static long sTickTimeOut = 100;
    /**
     * Null until startMainLooperMonitor creates it; holds at most CACHE_POOL_SIZE items in ring
     * order.
     */
    public static List<ScheduleMsgItem> sScheduleMsgList;
    /**
     * Uptime taken when the tick task is scheduled; the origin of every tick value.
     */
    public static long sBaseElapsedTime;
    /**
     * Main thread CPU sample at the last recorded boundary; records subtract it to get CPU cost.
     */
    public static long sCurThreadTime;
    /**
     * Uptime at the last recorded boundary; records subtract it to get wall time.
     */
    public static long sLastUpdateTime;
    /**
     * Messages started since the last record: messageStart sets it to 1 after recording and adds
     * one when still in the same tick, and messageEnd resets it to 0 after recording.
     */
    public static int sCurMsgIndex;
    public static boolean sStartAsyncAutoTick = false;
    //主线程调度关键词
    public static volatile String sCurrentStartMessage = null;
    /**
     * Snapshot made by getDispatchingMsg; the next recorded boundary fills in its final durations
     * and then clears it.
     */
    public static volatile ScheduleMsgItem sPendingCurrentItem = null;
    /**
     * Same snapshot as sPendingCurrentItem, but kept past a recorded messageEnd so block callbacks
     * still reach it until the following recorded boundary.
     */
    public static volatile ScheduleMsgItem sPendingStackItem = null;
    /**
     * While true, messageStart and messageEnd skip writing to the list so the copy in
     * dumpMainLooperHistoryMsg does not see slots change.
     */
    public static volatile boolean sDumpingMessage = false;
    /**
     * Thread id captured on the first messageStart; while it is -1, mainThreadTimeMillsInner
     * returns 0.
     */
    public static int sMainThreadId = -1;
    /**
     * Written only by the tick task, so main-thread readers get a value up to one tick old without
     * doing the lookup themselves.
     */
    public static volatile long sMainThreadCpuTime = 0;
    /**
     * Tick of the last recorded boundary; -1 means no message has started yet, and messageEnd
     * ignores calls until then.
     */
    public static long sLastUpdateTicks = -1;
    /**
     * Tick at which the running message started; the base of dumpDispatchingMessageDuration.
     */
    public static long sTempCurrentMessageStartTick = -1;
    /**
     * Index of the newest record, -1 while the list is empty.
     */
    public static int sSaveScheduleMsgCursor = -1;
    public static MessageQueue mMainQueue = null;
    public static Field mMessagesField = null;
    public static Field mNextMessageField = null;
    public static final String INVALID_STACK = "Invalid Stack\n";
    /**
     * Types 2, 9, 8 and 4 are chosen by messageEnd for spans ending in a finished dispatch; types
     * 3, 7, 1, 5 and 6 by messageStart for spans ending in idle; 0 stays when no branch matches,
     * as when messageStart sees one tick with no message counted.
     */
    public static final int SCHEDULE_TYPE_IDLE = 0;
    //一个空闲（msg-空闲 ms之间均可生效）
    public static final int SCHEDULE_TYPE_LONG_IDLE = 1;
    //一个msg在一个tick内执行完
    public static final int SCHEDULE_TYPE_MSG = 2;
    public static final int SCHEDULE_TYPE_MSG_IDLE = 3;
    /**
     * Chosen by messageEnd when more than one message was counted and the span took more than one
     * tick; toString reports it as mMsgs-1 quick messages and one long last one.
     */
    public static final int SCHEDULE_TYPE_LAST_LONG_MSG = 4;
    public static final int SCHEDULE_TYPE_MSGS_IDLE = 7;
    public static final int SCHEDULE_TYPE_MSGS_LONG_IDLE = 5;

    //连续msg超过一个tick长度
    public static final int SCHEDULE_TYPE_MSGS = 9;
    //空闲超过一个tick，并且也仅仅只是一个空闲
    public static final int SCHEDULE_TYPE_MSG_LONG_IDLE = 6;
    /**
     * Chosen by messageEnd when a single counted message spans more than one tick.
     */
    public static final int SCHEDULE_TYPE_LONG_MSG = 8;
    /**
     * These three are cleared by messageStart at the start of every dispatch.
     */
    public static String blockStack;
    public static String seriousBlockStack;
    public static String uuid;

    public DispatchMonitor(String monitorType) {
        super(monitorType);
    }

    @Override
    public void updateConfig(@NonNull IConfig config) {

    }

    /**
     * Pairs the monitor type with the full snapshot from dumpMessages.
     */
    @Override
    public Pair<String, JSONObject> dumpInfo() {
        return new Pair<>(getMonitorType(), dumpMessages());
    }

    /**
     * Returns the head of the queue's mMessages list, read while holding the queue's monitor,
     * which the framework MessageQueue also locks when it changes that list; null when the queue
     * or field can't be read.
     */
    public static Message dumpDispatchingMessage() {
        MessageQueue queue = getMainMessageQueue();
        if (queue == null) {
            return null;
        }
        synchronized (queue) {
            Message msg = getMessageObject(queue);
            if (null == msg) {
                return null;
            }
            return msg;
        }
    }

    /**
     * Describes the running message; a failure part way leaves the fields already put, and the now
     * argument is not read.
     */
    public static JSONObject dumpDispatchingMessageAsJson(long now) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("message", sCurrentStartMessage);
            jsonObject.put("currentMessageCost", dumpDispatchingMessageDuration());
            // CPU time since the last recorded boundary, from the cached tick-task sample.
            jsonObject.put("currentMessageCpu", mainThreadTimeMills() - sCurThreadTime);
            jsonObject.put("currentTick", sAsyncAutoTick.get());
        } catch (Throwable e) {
        }
        return jsonObject;
    }

    /**
     * Converts ticks since the message started into ms. Example: tick 57, start tick 53,
     * sTickTimeOut 100 gives 400; a start in the current tick, or a counter still at -1, clamps dt
     * to 1 and gives 100, so the result is never below one tick.
     */
    public static long dumpDispatchingMessageDuration() {
        long dt = (sAsyncAutoTick.get() - sTempCurrentMessageStartTick);
        if (dt <= 0) {
            dt = 1;
        }
        return dt * sTickTimeOut;
    }

    @Nullable
    public static List<ScheduleMsgItem> dumpMainLooperHistoryMsg() {
        if (null == sScheduleMsgList) {
            return null;
        }
        List<ScheduleMsgItem> ret = new ArrayList<>();
        sDumpingMessage = true;
        // Full pool is a ring: copy from the slot after the cursor to the end, then wrap to index 0.
        if (sScheduleMsgList.size() == CACHE_POOL_SIZE) {
            //先添加后面的内容
            for (int i = sSaveScheduleMsgCursor + 1; i < sScheduleMsgList.size(); i++) {
                // Example: pool 100 and cursor 41 give indices 42..99, then 0..41, so the newest
                // record ends the list.
                ret.add(sScheduleMsgList.get(i));
            }
            for (int i = 0; i <= sSaveScheduleMsgCursor; i++) {
                ret.add(sScheduleMsgList.get(i));
            }
        } else {
            // Until the pool fills, insertion order is already oldest first.
            ret.addAll(sScheduleMsgList);
        }
        sDumpingMessage = false;
        return ret;
    }

    /**
     * Each of the three sections swallows its own errors, so a failed section still yields an
     * empty or partial entry; pending messages are capped at 100.
     */
    public static JSONObject dumpMessages() {
        long now = SystemClock.uptimeMillis();

        JSONObject obj = new JSONObject();

        //dump saved items
        JSONArray history = dumpMsgAsJson();

        JSONObject current = dumpDispatchingMessageAsJson(now);

        JSONArray array = dumpPendingMessagesAsJson(100, now);
        try {
            obj.put("history_message", history);
            obj.put("current_message", current);
            obj.put("pending_messages", array);
        } catch (JSONException e) {

        }
        return obj;
    }

    /**
     * Numbers records from 1 in order and skips null slots; unlike ScheduleMsgItem.toJson it
     * leaves out block stacks and evil messages.
     */
    public static JSONArray dumpMsgAsJson() {
        JSONArray arr = new JSONArray();
        List<ScheduleMsgItem> items = null;
        try {
            items = dumpMainLooperHistoryMsg();
            if (null == items) {
                return arr;
            }
            int id = 0;
            for (ScheduleMsgItem item : items) {
                if (item == null) {
                    continue;
                }
                id++;
                JSONObject obj = new JSONObject();
                try {
                    obj.put("msg", item.mScheduleMsg);
                    obj.put("cpuDuration", item.mDurationCpuTime);
                    obj.put("duration", item.mDuration);
                    obj.put("tick", item.mDurationTick);
                    obj.put("type", item.mType);
                    obj.put("count", item.mMsgs);
                    obj.put("id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                arr.put(obj);
            }
        } catch (Throwable e) {
        }
        return arr;
    }

    /**
     * Walks up to size messages along the next links while holding the queue's monitor. It returns
     * null when the queue or head can't be read, and an empty list when size is 0 or less, because
     * the first count++ < size check fails.
     */
    public static List<Message> dumpPendingMessages(int size) {
        MessageQueue queue = getMainMessageQueue();
        if (queue == null) {
            return null;
        }
        List<Message> pendingList = new ArrayList<>();
        int count = 0;
        synchronized (queue) {
            Message msg = getMessageObject(queue);
            if (null == msg) {
                return null;
            }
            while (msg != null) {
                if (count++ < size) {
                    pendingList.add(msg);
                    msg = getNextMessage(msg);
                } else {
                    break;
                }
            }
        }
        return pendingList;
    }

    /**
     * JSON form of dumpPendingMessages; any failure yields whatever was built so far, and id is
     * the 1-based position in the queue.
     */
    public static JSONArray dumpPendingMessagesAsJson(int size, long now) {
        MessageQueue queue = getMainMessageQueue();
        JSONArray array = new JSONArray();

        if (queue == null) {
            return array;
        }
        try {

            int count = 0;
            synchronized (queue) {
                Message msg = getMessageObject(queue);
                if (null == msg) {
                    return array;
                }
                int id = 0;
                // msg != null is tested first, so count only grows for real messages.
                while (msg != null && count++ < size) {
                    id++;
                    JSONObject jsonObject = toJson(msg, now);
                    try {
                        jsonObject.put("id", id);
                    } catch (JSONException e) {

                    }
                    array.put(jsonObject);
                    msg = getNextMessage(msg);
                }

            }
        } catch (Throwable e) {

        }
        return array;
    }

    /**
     * Returns null if any put throws.
     */
    public static JSONObject dumpState() {
        try {
            JSONObject state = new JSONObject();
            state.put("sTickTimeOut", sTickTimeOut);
            state.put("sBaseElapsedTime", sBaseElapsedTime);
            state.put("sCurThreadTime", sCurThreadTime);
            state.put("sLastUpdateTime", sLastUpdateTime);
            state.put("sCurMsgIndex", sCurMsgIndex);
            state.put("sStartAsyncAutoTick", sStartAsyncAutoTick);
            state.put("sAsyncAutoTick", sAsyncAutoTick.get());
            state.put("sMainLooperMonitor", sMainLooperMonitor);
            return state;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    public static ScheduleMsgItem getDispatchingMsg() {
        ScheduleMsgItem item = new ScheduleMsgItem();
        item.mUseJson = true;
        sPendingStackItem = sPendingCurrentItem = item;
        item.mScheduleMsg = sCurrentStartMessage;
        item.mDuration = dumpDispatchingMessageDuration();
        item.mDurationCpuTime = mainThreadTimeMills() - sCurThreadTime;
        return item;
    }

    /**
     * Prefers the pending snapshot, else the newest ring entry; null when neither exists.
     */
    public static ScheduleMsgItem getLastItem() {
        if (sPendingStackItem != null) {
            return sPendingStackItem;
        }
        if (sSaveScheduleMsgCursor >= 0 && sSaveScheduleMsgCursor < sScheduleMsgList.size()) {
            return sScheduleMsgList.get(sSaveScheduleMsgCursor);
        }
        return null;
    }

    /**
     * Caches the main queue. On the main thread it uses myQueue, from API 23 the public getQueue,
     * and below that a reflective read of mQueue; when reflection fails the cache stays null and
     * the next call tries again.
     */
    public static MessageQueue getMainMessageQueue() {
        if (mMainQueue == null && Looper.getMainLooper() != null) {
            Looper looper = Looper.getMainLooper();
            if (looper == Looper.myLooper()) {
                mMainQueue = Looper.myQueue();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mMainQueue = looper.getQueue();
                } else {
                    try {
                        Field queueField = looper.getClass().getDeclaredField("mQueue");
                        queueField.setAccessible(true);
                        mMainQueue = (MessageQueue) queueField.get(looper);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mMainQueue;
    }

    /**
     * Caches the reflective Field for MessageQueue.mMessages; any exception returns null, so
     * callers treat a failed read like an empty queue.
     */
    public static Message getMessageObject(MessageQueue queue) {
        if (mMessagesField == null) {
            try {
                mMessagesField = Class.forName("android.os.MessageQueue").getDeclaredField("mMessages");
                mMessagesField.setAccessible(true);
                return (Message) mMessagesField.get(queue);
            } catch (Exception e) {
                return null;
            }
        } else {
            try {
                return (Message) mMessagesField.get(queue);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Reads Message.next through a cached reflective Field; null, from the end of the list or a
     * failed read, ends callers' walks.
     */
    public static Message getNextMessage(Message message) {
        if (mNextMessageField == null) {
            try {
                mNextMessageField = Class.forName("android.os.Message").getDeclaredField("next");
                mNextMessageField.setAccessible(true);
                Message ret = (Message) mNextMessageField.get(message);
                if (DEBUG) {
                    Log.i(TAG, "[getNextMessage] success get next msg :" + ret);
                }
                return ret;
            } catch (Exception e) {
                return null;
            }
        } else {
            try {
                return (Message) mNextMessageField.get(message);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * True only while monitoring is on, the tick task has been started, the counter has left -1
     * and neither the CPU delta nor the duration is negative.
     */
    public static boolean isValidState() {
        long currentDuration = dumpDispatchingMessageDuration();
        long fromTime = mainThreadTimeMills() - sCurThreadTime;
        long currentTick = sAsyncAutoTick.get();

        return sMainLooperMonitor && sStartAsyncAutoTick && currentTick >= 0 && fromTime >= 0 && currentDuration >= 0;
    }

    /**
     * Returns the sample taken by the tick task, not a fresh reading.
     */
    public static long mainThreadTimeMills() {
        return sMainThreadCpuTime;
    }

    /**
     * Runs on the tick task thread. It asks ProcMonitor for the main thread's CPU time by id; a
     * result of 0 or less, or a throw, falls back to SystemClock.currentThreadTimeMillis, which
     * measures the calling thread.
     */
    public static long mainThreadTimeMillsInner() {
        if (sMainThreadId < 0) {
            return 0;
        }
        long cost = 0;
        try {
            cost = ProcMonitor.getCpuTime(sMainThreadId);
            if (cost <= 0) {
                cost = SystemClock.currentThreadTimeMillis();
            }
        } catch (Throwable e) {
            try {
                cost = SystemClock.currentThreadTimeMillis();
            } catch (Throwable th) {
                cost = 0;
            }
        }
        return cost;
    }

    //一个msg分发结束后被调用，此时主线程回到MessageQueue.next()，处于 wait 阶段起点
    //根据start-end的时间差值(以tick为单位)来判断什么时候开始，什么时候中间空闲
    public static void messageEnd(String log) {
        if (sLastUpdateTicks < 0) {
            return;
        }
        long currentTick = sAsyncAutoTick.get();
        // 主线程回到next()，此时没有正在执行的msg
        sCurrentStartMessage = "no message running";

        // Within the same tick as the last boundary, nothing is recorded and sCurMsgIndex and
        // sLastUpdateTicks keep their values, so the span goes on into the next call.
        long deltaTicks = currentTick - sLastUpdateTicks;
        if (deltaTicks <= 0) {
            return;
        }

        int scheduleType = 0;
        long cpuTimeEnd = mainThreadTimeMills();
        long nowEnd = SystemClock.uptimeMillis();
        // Example: a message started at tick 12, so sLastUpdateTicks is 12 and sCurMsgIndex is 1;
        // ending at tick 13 gives MSG, ending at tick 15 gives LONG_MSG, and with three messages
        // counted, tick 15 gives LAST_LONG_MSG.
        if (deltaTicks == 1) {
            if (sCurMsgIndex > 1) {
                scheduleType = SCHEDULE_TYPE_MSGS;
            } else if (sCurMsgIndex == 1) {
                scheduleType = SCHEDULE_TYPE_MSG;
            }

        } else if (deltaTicks > 1) {
            if (sCurMsgIndex > 1) {
                scheduleType = SCHEDULE_TYPE_LAST_LONG_MSG;
            } else if (sCurMsgIndex == 1) {
                scheduleType = SCHEDULE_TYPE_LONG_MSG;
            }
        }
        //deal ended msg
        dealPendingCurrentMessage(true, cpuTimeEnd - sCurThreadTime, nowEnd - sLastUpdateTime, deltaTicks);
        if (!sDumpingMessage) {
            //get an item from cache
            ScheduleMsgItem item = obtainItem();

            // save to cache
            saveDataToItem(item, cpuTimeEnd - sCurThreadTime, nowEnd - sLastUpdateTime, deltaTicks, scheduleType
                    , sCurMsgIndex, log);
        }
        // Makes this moment the new boundary for both CPU and wall time.
        sCurThreadTime = cpuTimeEnd;
        sLastUpdateTime = nowEnd;
        sCurMsgIndex = 0;
        sLastUpdateTicks = currentTick;
    }

    //把耗时回填到正在调度的消息项
    public static void dealPendingCurrentMessage(boolean endMessage, long duration, long durations, long ticks) {
        if (sPendingCurrentItem != null) {
            if (!endMessage) {
                sPendingStackItem = null;
            }
            sPendingCurrentItem.mDuration = durations;
            sPendingCurrentItem.mDurationCpuTime = duration;
            sPendingCurrentItem.mDurationTick = ticks;
            sPendingCurrentItem = null;
        } else {
            if (sPendingStackItem != null) {
                sPendingStackItem = null;
            }
        }
    }

    /**
     * Adds new items until CACHE_POOL_SIZE, then reuses the oldest slot. Example with 100: the
     * 100th add leaves the cursor at 99, and the next call moves it to (99+1)%100 = 0, the oldest
     * record. The clearing below matters because saveDataToItem keeps old text when it is given
     * null.
     */
    public static ScheduleMsgItem obtainItem() {
        ScheduleMsgItem item = null;
        if (sScheduleMsgList.size() == CACHE_POOL_SIZE) {
            sSaveScheduleMsgCursor = (sSaveScheduleMsgCursor + 1) % CACHE_POOL_SIZE;
            item = sScheduleMsgList.get(sSaveScheduleMsgCursor);
            // A reused slot must not carry message text, stacks, uuid or cached JSON from the
            // record it replaces.
            item.mScheduleMsg = null;
            item.mBlockStack = null;
            item.mSeriousBlockStack = null;
            item.evilMessage = null;
            item.uuid = null;
            item.mLastJsonObject = null;
        } else {
            item = new ScheduleMsgItem();
            sScheduleMsgList.add(item);
            sSaveScheduleMsgCursor++;
        }
        return item;
    }

    //在MessageQueue.next()获取下一个msg后被调用，此时正处于 dispatch 阶段起点
    //根据start-end的时间差值(以tick为单位)来判断什么时候开始，什么时候中间空闲
    public static void messageStart(String log) {
        if (!sMainLooperMonitor) {
            return;
        }
        // Block data from the previous dispatch must not carry into this one.
        seriousBlockStack = null;
        blockStack = null;
        uuid = null;

        sCurrentStartMessage = log;
        // The first dispatch takes the calling thread's id as the main thread id and starts the
        // tick task.
        if (!sStartAsyncAutoTick) {
            sStartAsyncAutoTick = true;
            sMainThreadId = android.os.Process.myTid();
            startAsyncAutoTick();
        }
        // First dispatch: it only sets a baseline and records nothing, since no earlier span
        // exists to measure.
        if (sLastUpdateTicks == -1) {
            //first msg block
            sLastUpdateTicks = 0;
            sTempCurrentMessageStartTick = 0;
            return;
        }
        // The start tick is set even when no record is written, so the current duration always
        // counts from this message.
        long currentTick = sTempCurrentMessageStartTick = sAsyncAutoTick.get();

        long deltaTicks = currentTick - sLastUpdateTicks;
        // Messages starting in the same tick as the last boundary are only counted; example: three
        // starts inside tick 20 raise sCurMsgIndex by three and record nothing.
        if (deltaTicks <= 0) {
            sCurMsgIndex++;
            return;
        }

        int scheduleType = 0;
        // One tick means the span was short messages plus a short idle; more ticks mean a long
        // idle after the counted messages, or LONG_IDLE when none were counted.
        if (deltaTicks == 1) {
            if (sCurMsgIndex > 1) {
                scheduleType = SCHEDULE_TYPE_MSGS_IDLE;
            } else if (sCurMsgIndex == 1) {
                scheduleType = SCHEDULE_TYPE_MSG_IDLE;
            }
        } else {
            if (sCurMsgIndex > 1) {
                scheduleType = SCHEDULE_TYPE_MSGS_LONG_IDLE;
            } else if (sCurMsgIndex == 1) {
                scheduleType = SCHEDULE_TYPE_MSG_LONG_IDLE;
            } else {
                scheduleType = SCHEDULE_TYPE_LONG_IDLE;
            }
        }
        long cpuTimeStart = mainThreadTimeMills();
        long nowStart = SystemClock.uptimeMillis();

        //deal pending msg
        dealPendingCurrentMessage(false, cpuTimeStart - sCurThreadTime, nowStart - sLastUpdateTime, deltaTicks);

        //inc cursor
        if (!sDumpingMessage) {
            ScheduleMsgItem item = obtainItem();

            //save deltaTick and other info
            saveDataToItem(item, cpuTimeStart - sCurThreadTime, nowStart - sLastUpdateTime, deltaTicks, scheduleType, sCurMsgIndex, null);
        }

        //reset start time
        sCurThreadTime = cpuTimeStart;
        sLastUpdateTime = nowStart;

        // The message starting now opens the new span as its first message.
        sCurMsgIndex = 1;
        sLastUpdateTicks = currentTick;
    }

    /**
     * Overwrites all numeric fields on each call and always clears mIncluseIdle; mScheduleMsg
     * changes only for non-null text.
     */
    public static void saveDataToItem(ScheduleMsgItem item, long mDurationCpuTime, long mDuration,
                                       long mDurationTick, int mType, int mMsgs, String mScheduleMsg) {
        item.mDurationCpuTime = mDurationCpuTime;
        item.mDurationTick = mDurationTick;
        item.mDuration = mDuration;
        item.mIncluseIdle = false;
        item.mMsgs = mMsgs;
        if (mScheduleMsg != null) {
            item.mScheduleMsg = mScheduleMsg;
        }
        item.mType = mType;
    }

    /**
     * Fixes the tick origin and then schedules mTickTask repeatedly with delays derived from
     * sTickTimeOut. The task recomputes the tick from uptime rather than counting its runs, so
     * late runs delay the value but never skew it.
     */
    public static void startAsyncAutoTick() {
        sBaseElapsedTime = SystemClock.uptimeMillis();
        log("s2 startAsyncAutoTick, sTickTimeOut=" + sTickTimeOut);
        AsyncTaskUtil.getAsyncTaskManagerInstance().scheduleWithFixedDelay(mTickTask, sTickTimeOut, sTickTimeOut / 2);
    }

    /**
     * Samples main thread CPU, then sets the tick to floor(elapsed / sTickTimeOut), rounded up
     * when the remainder is 95 ms or more. Example with 100 ms: elapsed 1296 gives 12 plus 1 = 13,
     * and elapsed 1250 gives 12; with 200 ms, elapsed 1296 gives 6 plus 1 = 7. Errors are
     * swallowed so the scheduled task keeps running.
     */
    public static TaskRunnable mTickTask = AsyncTaskUtil.wrapTimeSensitiveTask("npth-tick", new Runnable() {
        @Override
        public void run() {
            if (!sMainLooperMonitor) {
                return;
            }
            try {
                long now = SystemClock.uptimeMillis();
                sMainThreadCpuTime = mainThreadTimeMillsInner();
                sAsyncAutoTick.set((now - sBaseElapsedTime) / sTickTimeOut);
                if ((now - sBaseElapsedTime) % sTickTimeOut >= 95) {
                    sAsyncAutoTick.incrementAndGet();
                }
            } catch (Throwable t) {
            }
        }
    });

    /**
     * Attaches the stack text to the newest record and to the pending snapshot; when getLastItem
     * already returned the snapshot, it gets the same values twice.
     */
    public static void onBlock(String log, String tempUUID) {
        ScheduleMsgItem item = getLastItem();
        if (item != null) {
            item.onBlock(log, tempUUID);
        }
        ScheduleMsgItem pendingItem = sPendingStackItem;
        if (pendingItem != null) {
            pendingItem.onBlock(log, tempUUID);
        }
    }

    /**
     * Passes log as the uuid argument of onSBlock on the same two items as onBlock.
     */
    public static void onSeriesBlock(StackTraceElement[] stackTrace, String log) {
        ScheduleMsgItem item = getLastItem();
        if (item != null) {
            item.onSBlock(stackTrace, log);
        }
        ScheduleMsgItem pendingItem = sPendingStackItem;
        if (pendingItem != null) {
            pendingItem.onSBlock(stackTrace, log);
        }
    }

    /**
     * Forwards each looper dispatch start and end to messageStart and messageEnd, then seeds the
     * CPU and wall baselines; the CPU value is the cached sample, which is 0 before any tick has
     * run.
     */
    public static void setMessageLogging() {
        LooperMonitor.init();
        LooperMonitor.register(new AbsLooperDispatchListener() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void dispatchEnd(String log) {
                super.dispatchEnd(log);
                messageEnd(log);
            }

            @Override
            public void dispatchStart(String log) {
                super.dispatchStart(log);
                messageStart(log);
            }

        });
        sCurThreadTime = mainThreadTimeMills();
        sLastUpdateTime = SystemClock.uptimeMillis();
    }

    /**
     * Formats one "\tat" line per frame; the count rises before the limit check, so at most 41
     * frames are written. Example: a 60-frame stack stops after frame 41. A null stack gives
     * INVALID_STACK.
     */
    public static String stackToString(StackTraceElement[] stack) {
        if (stack == null) {
            return INVALID_STACK;
        }
        int lines = 0;
        StringBuilder ret = new StringBuilder();
        for (StackTraceElement line : stack) {
            lines++;
            ret.append("\tat " + line.getClassName());
            ret.append(".");
            ret.append(line.getMethodName());
            ret.append("(");
            ret.append(line.getFileName());
            ret.append(":");
            ret.append(line.getLineNumber());
            ret.append(")");
            ret.append("\n");
            if (lines > 40) {
                break;
            }
        }
        return ret.toString();

    }

    /**
     * Values of 10 or less leave the current pool size and tick length. Each call starts a new,
     * empty history list, registers the looper listener and warms the reflective mMessages lookup.
     */
    public static void startMainLooperMonitor(int cacheSize, int tickTimeOut) {
        log("s1 startMainLooperMonitor");
        if (!sMainLooperMonitor) {
            return;
        }
        if (cacheSize > 10) {
            CACHE_POOL_SIZE = cacheSize;
        }
        if (tickTimeOut > 10) {
            sTickTimeOut = tickTimeOut;
        }

        sScheduleMsgList = new ArrayList<>();
        setMessageLogging();
        getMessageObject(getMainMessageQueue());
    }

    public static void stopListenerMainThread() {
        if (!sMainLooperMonitor) {
            return;
        }
        sMainLooperMonitor = false;
        // Besides stopping the tick task, the cleared flag makes messageStart return at once.
        AsyncTaskUtil.getAsyncTaskManagerInstance().removeTask(mTickTask);
    }


    public static void log(String log) {
    }

    /**
     * when is relative to now, so negative means overdue. A null target marks a sync barrier,
     * whose token the framework stores in arg1; obj is stored as the object itself, not as a
     * string.
     */
    public static JSONObject toJson(Message m, long now) {
        JSONObject json = new JSONObject();
        if (m == null) {
            return json;
        }
        try {
            json.put("when", m.getWhen() - now);
            if (m.getCallback() != null) {
                json.put("callback", String.valueOf(m.getCallback()));
            }
            json.put("what", m.what);
            if (m.getTarget() != null) {
                json.put("target", String.valueOf(m.getTarget()));
            } else {
                json.put("barrier", m.arg1);
            }
            json.put("arg1", m.arg1);
            json.put("arg2", m.arg2);
            if (m.obj != null) {
                json.put("obj", m.obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * One history record, or the pending snapshot of a running message; durations are ms except
     * mDurationTick.
     */
    public static class ScheduleMsgItem {

        /**
         * Number of messages counted in the span.
         */
        public int mMsgs;
        public long mDurationCpuTime;
        public long mDurationTick;
        public boolean mIncluseIdle;
        public long mDuration;
        public String mScheduleMsg;
        public int mType;
        public String mBlockStack;
        public String uuid;
        public String evilMessage;
        /**
         * Kept raw and formatted by stackToString only when packed into JSON.
         */
        public StackTraceElement[] mSeriousBlockStack;
        public boolean mUseJson = false;
        /**
         * Cached by toJson when mUseJson is set, so block callbacks can patch JSON that was
         * already produced.
         */
        public JSONObject mLastJsonObject = null;

        @Override
        public String toString() {

            // For long types, mDurationTick - 1 is the part of the span beyond its first tick.
            if (this.mType == SCHEDULE_TYPE_IDLE) {
                return "[[[ IDLE  ]]] cost " + mDurationTick + " tick , mDuration：" + mDuration + ",cpuTime:" + mDurationCpuTime;
            } else if (this.mType == SCHEDULE_TYPE_LONG_IDLE) {
                return "[[[ Long IDLE  ]]] cost " + mDurationTick + " tick , mDuration：" + mDuration + ",cpuTime:" + mDurationCpuTime;
            } else if (this.mType == SCHEDULE_TYPE_MSG) {
                return "[[[  1 msg  ]]] cost " + mDurationTick + " tick , mDuration：" + mDuration + ",cpuTime:" + mDurationCpuTime + ", msg:" + mScheduleMsg;
            } else if (this.mType == SCHEDULE_TYPE_MSG_IDLE) {
                return "[[[ 1 msg + IDLE  ]]] cost " + mDurationTick + " tick , mDuration：" + mDuration + ",cpuTime:" + mDurationCpuTime;
            } else if (this.mType == SCHEDULE_TYPE_LAST_LONG_MSG) {
                return "[[[ " + (mMsgs - 1) + " msgs  ]]] cost less than 1 tick, [[[  last msg ]]] cost more than " + (mDurationTick - 1) + "tick ,, mDuration：" + mDuration + "cpuTime:" + mDurationCpuTime + " msg:" + mScheduleMsg;
            } else if (this.mType == SCHEDULE_TYPE_MSGS_LONG_IDLE) {
                return "[[[ " + mMsgs + " msgs ]]] cost less than 1 tick but [[[  IDLE ]]] cost more than" + (mDurationTick - 1) + " ticks, , mDuration：" + mDuration + "cpuTime:" + mDurationCpuTime;
            } else if (this.mType == SCHEDULE_TYPE_MSG_LONG_IDLE) {
                return "[[[  1 msg  ]]] cost less than 1 tick , but [[[  IDLE ]]] cost more than" + (mDurationTick - 1) + ", , mDuration：" + mDuration + "cpuTime:" + mDurationCpuTime;
            } else if (this.mType == SCHEDULE_TYPE_MSGS_IDLE) {
                return "[[[ " + mMsgs + " msgs + IDLE  ]]] cost 1 tick , mDuration：" + mDuration + " cost cpuTime:" + mDurationCpuTime;
            } else if (this.mType == SCHEDULE_TYPE_LONG_MSG) {
                return "[[[ 1 msgs ]]] cost " + mDurationTick + " ticks , mDuration：" + mDuration + " cost cpuTime:" + mDurationCpuTime + " msg:" + mScheduleMsg;
            } else if (this.mType == SCHEDULE_TYPE_MSGS) {
                return "[[[ " + mMsgs + " msgs ]]] cost 1 tick , mDuration：" + mDuration + " cost cpuTime:" + mDurationCpuTime;
            } else {
                return "=========   UNKNOW =========  Type:" + mType + " cost ticks " + mDurationTick + " msgs:" + mMsgs;
            }
        }

        /**
         * Leaves the JSON unchanged when there is no evil message, and swallows put failures.
         */
        private void packEvilMsg(JSONObject json) {
            if (evilMessage == null) {
                return;
            }
            try {
                json.put("evil_msg", evilMessage);
            } catch (Throwable throwable) {

            }
        }

        private void packBlockStack(JSONObject json) {
            if (mBlockStack == null) {
                return;
            }
            try {
                // The uuid is shared with the serious stack, so whichever block arrived last sets
                // the uuid written here.
                json.put("block_stack", mBlockStack);
                json.put("block_uuid", uuid);
            } catch (Throwable throwable) {

            }
        }

        private void packSBlockStack(JSONObject json) {
            if (mSeriousBlockStack == null) {
                return;
            }
            try {
                json.put("sblock_stack", stackToString(mSeriousBlockStack));
                json.put("sblock_uuid", uuid);
            } catch (Throwable throwable) {

            }
        }

        /**
         * Unlike dumpMsgAsJson, this adds block stack, serious stack and evil message when
         * present.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("msg", mScheduleMsg);
                json.put("cpuDuration", mDurationCpuTime);
                json.put("duration", mDuration);
                json.put("tick", mDurationTick);
                json.put("type", mType);
                json.put("count", mMsgs);
                packBlockStack(json);
                packSBlockStack(json);
                packEvilMsg(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mUseJson) {
                mLastJsonObject = json;
            }
            return json;
        }

        /**
         * Besides storing the values, it patches the cached JSON in place, so anyone holding that
         * object sees the stack.
         */
        public void onBlock(String blockStack, String tempUUID) {
            mBlockStack = blockStack;
            uuid = tempUUID;

            JSONObject tempLastJson = mLastJsonObject;
            if (null != tempLastJson) {
                packBlockStack(tempLastJson);
            }
        }

        /**
         * Same patching as onBlock, for the evil message.
         */
        public void onEvil(String tempEvilMsg) {
            evilMessage = tempEvilMsg;
            JSONObject tempLastJson = mLastJsonObject;
            if (null != tempLastJson) {
                packEvilMsg(tempLastJson);
            }
        }

        /**
         * Replaces the uuid from any earlier onBlock and patches the cached JSON the same way.
         */
        public void onSBlock(StackTraceElement[] tempStack, String tempUUID) {
            mSeriousBlockStack = tempStack;
            uuid = tempUUID;
            JSONObject tempLastJson = mLastJsonObject;
            if (null != tempLastJson) {
                packSBlockStack(tempLastJson);
            }
        }
    }

}
