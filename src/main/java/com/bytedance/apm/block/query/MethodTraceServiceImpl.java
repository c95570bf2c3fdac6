/*
 * Turns tagged start and stop calls into a query over recorded method data. start stores the
 * uptime per tag and makes sure MainThreadMonitor is initialized; stop reads that time back and
 * calls queryByTime, which posts to the main looper. There copyDataAndAnalyze asks the collector
 * for the raw long[] window. Its callback rebuilds a call stack, derives the slowest-node key,
 * optionally uploads a drop-frame report and hands a SceneMethodsInfo to the caller.
 */
package com.bytedance.apm.block.query;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.apm.ApmContext;
import com.bytedance.apm.block.collect.IMethodCollector;
import com.bytedance.apm.block.trace.MainThreadMonitor;
import com.bytedance.apm.block.trace.MethodItem;
import com.bytedance.apm.block.trace.TraceDataUtils;
import com.bytedance.apm.core.ActivityLifeObserver;
import com.bytedance.apm.data.pipeline.CommonDataPipeline;
import com.bytedance.apm.data.type.ExceptionLogData;
import com.bytedance.apm.logging.MethodLogger;
import com.bytedance.apm.perf.PerfFilterManager;
import com.bytedance.apm.samplers.SamplerHelper;
import com.bytedance.apm.trace.fps.FpsTracer;
import com.bytedance.apm.util.NumberUtils;
import com.bytedance.monitor.collector.DispatchMonitor;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MethodTraceServiceImpl implements IMethodTraceService {

    public final String TAG = MethodTraceServiceImpl.class.getSimpleName();

    /**
     * 存储映射关系：tag - barrierid
     */
    public Map<String, Integer> mTagBarrierMethodIDMap = new ConcurrentHashMap<>();

    /**
     * 存储映射关系：tag - startTime
     */
    public Map<String, Long> mTagStartTimeMap = new ConcurrentHashMap<>();
    /**
     * When null, start and stop return without calling back, while copyDataAndAnalyze delivers
     * null.
     */
    public IMethodCollector mMethodCollector;

    public MethodTraceServiceImpl(@NonNull IMethodCollector collector) {
        this.mMethodCollector = collector;
    }

    @Override
    public void start(String tag) {
        MethodLogger.i("SceneMethodsInfo", " start: " + tag + "  mMethodCollector " + mMethodCollector);
        if (mMethodCollector == null) return;
        // Uptime in milliseconds, the same clock stop uses, so end minus start is the elapsed
        // window.
        long startTime = getTime();
        boolean xbDispatchReady = MainThreadMonitor.getMonitor().isInit();
        MethodLogger.i("SceneMethodsInfo", " start:   isInit? " + xbDispatchReady);
        if (!xbDispatchReady) {
            MainThreadMonitor.getMonitor().init();
        }
        mTagStartTimeMap.put(tag, startTime);
    }

    @Override
    public void stop(String tag, IDataCallback<SceneMethodsInfo> callback) {
        stop(tag, false, callback);
    }

    @Override
    public void stop(String tag, boolean withReport, IDataCallback<SceneMethodsInfo> callback) {
        if (mMethodCollector == null) {
            return;
        }

        long endTime = getTime();
        // An unknown tag yields 0, so the window runs from uptime 0. The entry is kept, so another
        // stop with the same tag measures from the same start.
        long startTime = unbox(mTagStartTimeMap.get(tag));

        queryByTime(startTime, endTime, withReport, callback);
    }

    @Override
    public void queryByTime(long startTime, long endTime, IDataCallback<SceneMethodsInfo> callback) {
        // Unlike the two-argument stop, this overload uploads a report.
        queryByTime(startTime, endTime, true, callback);
    }

    @Override
    public void queryByTime(long startTime, long endTime,boolean withReport, IDataCallback<SceneMethodsInfo> callback) {
        // Runs the copy on the main looper, so a DefaultMethodCollectTracer collector snapshots
        // its buckets on the thread that writes them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                copyDataAndAnalyze(startTime, endTime,withReport, callback);
            }
        });
    }

    private long unbox(Long value) {
        return value == null ? 0L : value;
    }

    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 按 tag 分配的 barrier 方法 id，每次分配后递减
     */
    public static volatile int sBarrierMethodId = 1048573;
    public int mBarrierCount = 0;

    /**
     * 获取对应 tag 的 barrierId
     *
     * @param tag
     * @return barrierId
     */
    private int getBarrierMethodID(String tag) {
        // The first call for a tag takes the current id and decrements the shared counter, giving
        // 1048573, then 1048572; later calls return the stored id.
        Integer id = mTagBarrierMethodIDMap.get(tag);
        if (id == null) {
            id = sBarrierMethodId;
            sBarrierMethodId--;
            mTagBarrierMethodIDMap.put(tag, id);
        }
        return id;
    }

    private long getTime() {
        return SystemClock.uptimeMillis();
    }

    /**
     * 获取耗时
     *
     * @param tag
     * @param endTime
     * @return costTime
     */
    private long getCostTime(String tag, long endTime) {
        // Elapsed time clamped at 0: start 1000 and end 1300 give 300, end 900 gives 0, and an
        // unknown tag gives 0.
        Long longValue = mTagStartTimeMap.get(tag);
        long startTime = 0;
        if (longValue != null) {
            startTime = endTime - longValue;
        }
        return startTime < 0 ? 0 : startTime;
    }

    private void copyDataAndAnalyze(long startTime, long endTime, boolean withReport, IDataCallback<SceneMethodsInfo> callback) {
        if (mMethodCollector == null) {
            if (callback != null)
                callback.onData(null);
            return;
        }
        // Runs on the collector's callback thread; DefaultMethodCollectTracer uses an
        // AsyncEventManager thread, so analysis and upload happen off the main looper.
        IDataCallback<long[]> dataCallback = new IDataCallback<long[]>() {
            @Override
            public void onData(@Nullable long[] datas) {
                // Null or empty data ends the query with null rather than an empty
                // SceneMethodsInfo.
                if (datas == null || datas.length == 0) {
                    if (callback != null)
                        callback.onData(null);
                    return;
                }
                MethodLogger.i("SceneMethodsInfo", "s2 copyData result: " + datas.length);
                analyze(startTime, endTime,withReport, datas, callback);
            }
        };
        mMethodCollector.copyData(startTime, endTime, dataCallback);
    }


    @WorkerThread
    private void analyze(long startTime, long endTime,boolean withReport, long[] datas, IDataCallback<SceneMethodsInfo> dataCallback) {
        LinkedList<MethodItem> stack = new LinkedList<>();
        String nodeKey = getStackAndSlowestMethodId(startTime, endTime, datas, stack,withReport);
        SceneMethodsInfo sceneMethodsInfo = new SceneMethodsInfo(stack, nodeKey);
        if (dataCallback != null) {
            dataCallback.onData(sceneMethodsInfo);
        }
    }

    /**
     * 这里筛选抖动少量顶层节点，作为展示数据
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @param result    具体数据
     * @return 头节点
     */
    @WorkerThread
    private String getStackAndSlowestMethodId(long startTime, long endTime, long[] result, LinkedList<MethodItem> stack, boolean withReport) {
        TraceDataUtils.structuredDataToStack(1048574, result, stack, true, endTime, 5);
        MethodLogger.i("SceneMethodsInfo", "s3 structuredDataToStack: " + stack.size());
        StringBuilder ss = new StringBuilder();
        // stackToString fills ss with the trace text and returns a duration; the larger wins, so a
        // 200 ms window with 350 returned gives 350.
        long maxDuration = Math.max(endTime - startTime, TraceDataUtils.stackToString(stack, ss, new StringBuilder()));
        String nodeKey = TraceDataUtils.getTreeKey(stack, maxDuration);
        MethodLogger.i("SceneMethodsInfo", "s4 getTreeKey: " + stack.size() + ", stackKey: " + nodeKey);
        //上报卡顿详情上报卡顿栈
        if(withReport){
            uploadDirectly(ss, nodeKey, maxDuration);
        }
        return nodeKey;
    }

    private void uploadDirectly(StringBuilder sTraceBuilder, String nodeKey, long maxDuration) {
        if (!SamplerHelper.getPerfSecondStageSwitch("drop_frame_stack")) return;

        String emuuid = null;

        // Reuses MainThreadMonitor's uuid or creates and stores one, so later reports carry the
        // same emuuid.
        emuuid = MainThreadMonitor.getMonitor().getUuid();
        if (emuuid == null) {
            emuuid = NumberUtils.uuid();
            MainThreadMonitor.getMonitor().setUuid(emuuid);
        }

        JSONObject log;
        String sceneStr = null;


        String injectScene = FpsTracer.getInjectScene();
        // Scene is the top activity, prefixed by the injected FPS scene and a comma when one is
        // set.
        if (TextUtils.isEmpty(injectScene)) {
            sceneStr = ActivityLifeObserver.getInstance().getTopActivityClassName();
        } else {
            sceneStr = injectScene + "," + ActivityLifeObserver.getInstance().getTopActivityClassName();
        }
        try {
            log = new JSONObject();
            String stackTrace = sTraceBuilder.toString();
            //打标卡顿栈
            DispatchMonitor.getLastItem().onEvil(stackTrace);
            log.put("stack", stackTrace);
            log.put("stack_key", nodeKey);
            log.put("scene", sceneStr);
            log.put("cost_time", maxDuration);
            log.put("method_time", maxDuration);
            log.put("event_type", "lag_drop_frame");
            JSONObject filters = PerfFilterManager.getInstance().getPerfFiltersJson();
            // crash_section uses wall-clock time, while the durations above come from uptime.
            filters.put("crash_section", ApmContext.getTimeRange(System.currentTimeMillis()));
            filters.put("emuuid", emuuid);
            log.put("filters", filters);
            CommonDataPipeline.getInstance().handle(new ExceptionLogData("drop_frame_stack", log));
            MethodLogger.i("SceneMethodsInfo", "report log " + log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
