/*
 * Collects timing and outcome data for one image request as callbacks arrive, and sends it as a
 * JSON monitor log when the request ends. Each callback reads the clock on the calling thread,
 * then submits the rest to an executor. On the executor, stage info is merged into the extras map,
 * and stage results add the failure phase and decode duration. On success, failure or cancellation
 * the extras get duration and version fields and are logged, but only when stage info set
 * is_request_network to true. After logging, the listener's state is reset.
 */
package com.bytedance.glide.statistics;

import android.util.Log;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.TraceListener;
import com.bumptech.glide.request.TraceListenerFactory;
import com.bytedance.framwork.core.monitor.MonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Implements TraceListenerFactory; the constants below are the keys and event names written into
 * the logged JSON.
 */
public class  StatisticsTraceListenerFactory implements TraceListenerFactory {

    /**
     * 单次图片请求的耗时
     * key 为 duration
     */
    public static final String EXTRA_DURATION = "duration";

    /**
     * 单次图片请求发起的时间
     * key 为 timestamp
     */
    public static final String EXTRA_TIMESTAMP = "timestamp";

    /**
     * 网络加载成功或失败
     * key 为 load_status, value 为 success / fail
     */
    public static final String EXTRA_LOAD_STATUS = "load_status";

    /**
     * 图片加载失败的阶段
     * key 为 fail_phase, value 为 download / decode
     */
    public static final String EXTRA_FAIL_PHASE = "fail_phase";

    /**
     * 当前日志类型
     * key 为 log_type
     */
    public static final String EXTRA_LOG_TYPE = "log_type";

    /**
     * 日志的版本号
     * key 为 log_version
     */
    public static final String EXTRA_LOG_VERSION = "log_version";

    /**
     * 日志事件名称
     * 该值表示所有上报的事件
     */
    public static final String MONITOR_IMAGE_V2 = "image_monitor_v2";

    /**
     * 单次图片加载错误上报
     */
    public static final String MONITOR_IMAGE_ERROR_V2 = "image_monitor_error_v2";

    private static final String TAG = "GlideMonitor";

    /**
     * Each call creates a new listener, so extras and timestamps belong to that listener, while
     * the executor is shared by every listener built here.
     */
    @Override
    public List<TraceListener> build() {
        List<TraceListener> listeners = new ArrayList<>();
        listeners.add(new StatisticsTraceListener());
        return listeners;
    }


    /**
     * Timestamp fields are written on the callback thread; extras is changed only inside tasks
     * given to the executor.
     */
    public static class StatisticsTraceListener implements TraceListener {

        /**
         * Created lazily by getExecutors and shared by every listener built without its own
         * executor; volatile so the double-checked read sees the fully built pool.
         */
        protected static volatile ExecutorService sharedExecutor;
        /**
         * Accumulates stage info and results for one request; cleared by reset after a log is
         * sent.
         */
        protected Map<String, Object> extras = new HashMap<>();
        protected ExecutorService executor;
        /**
         * Only one stage start is kept, so a stage that ends after another stage has started is
         * timed from the later start.
         */
        protected long stageStartTime;
        protected long requestStartTime;

        /**
         * Falls back to the shared single-thread executor.
         */
        public StatisticsTraceListener() {
            this(null);
        }

        /**
         * A null executor means the shared one; with a caller-supplied executor, that executor
         * alone decides the order and threads the tasks run on.
         */
        public StatisticsTraceListener(ExecutorService executor) {
            if (executor == null) {
                this.executor = getExecutors();
            } else {
                this.executor = executor;
            }
        }

        private static ExecutorService getExecutors() {
            if (sharedExecutor == null) {
                synchronized (StatisticsTraceListener.class) {
                    if (sharedExecutor == null) {
                        // With one thread, tasks from all listeners run one at a time in
                        // submission order, so stage info submitted earlier is in extras before a
                        // later result is reported.
                        sharedExecutor = Executors.newFixedThreadPool(1, new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                return new Thread(r, "glide-trace-monitor");
                            }
                        });
                    }
                }
            }
            return sharedExecutor;
        }


        @Override
        public void onRequestStart(Object model, BaseRequestOptions<?> options) {
            requestStartTime = System.currentTimeMillis();
        }

        @Override
        public void onRequestSuccess() {
            // Times are taken before submitting, so the duration leaves out any wait in the
            // executor queue; e.g. a start at 1000 and success at 1250 give duration 250 and
            // timestamp 1000.
            final long startTime = requestStartTime;
            final long endTime = System.currentTimeMillis();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    extras.put(EXTRA_LOAD_STATUS, "success");
                    reportRequestResult(true, startTime, endTime);
                }
            });
        }

        @Override
        public void onRequestFailure(final GlideException exception) {

            final long startTime = requestStartTime;
            final long endTime = System.currentTimeMillis();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // An err_code already merged from stage info is kept; otherwise code 1 and the
                    // exception's stack trace are recorded.
                    if(!extras.containsKey("err_code")) {
                        extras.put("err_code", 1);
                        extras.put("err_desc", Log.getStackTraceString(exception));
                    }

                    extras.put(EXTRA_LOAD_STATUS, "fail");
                    reportRequestResult(false, startTime, endTime);
                }
            });
        }

        @Override
        public void onRequestCancellation() {
            final long startTime = requestStartTime;
            final long endTime = System.currentTimeMillis();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Same rule as failure: an existing err_code wins, else code 41 with a fixed
                    // description.
                    if(!extras.containsKey("err_code")) {
                        extras.put("err_code", 41);
                        extras.put("err_desc", "request cancel");
                    }

                    extras.put(EXTRA_LOAD_STATUS, "fail");
                    reportRequestResult(false, startTime, endTime);
                }
            });
        }

        @Override
        public void onStageStart(String stage) {
            stageStartTime = System.currentTimeMillis();
        }

        /**
         * The info map is read only when the task runs; its entries overwrite same-named keys in
         * extras, including is_request_network and err_code.
         */
        @Override
        public void onStageInfo(String stage, final Map<String, Object> info) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    extras.putAll(info);
                }
            });
        }

        /**
         * Success, failure and cancellation all capture the current stage start; cancellation is
         * reported the same way as a failure.
         */
        @Override
        public void onStageSuccess(final String stage) {
            final long startTime = stageStartTime;
            final long endTime = System.currentTimeMillis();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    reportStageResult(stage, true, startTime, endTime);
                }
            });
        }

        @Override
        public void onStageFailure(final String stage) {
            final long startTime = stageStartTime;
            final long endTime = System.currentTimeMillis();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    reportStageResult(stage, false, startTime, endTime);
                }
            });
        }

        @Override
        public void onStageCancellation(final String stage) {
            final long startTime = stageStartTime;
            final long endTime = System.currentTimeMillis();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    reportStageResult(stage, false, startTime, endTime);
                }
            });
        }

        /**
         * Only fetch and decode leave a trace; other stage names are ignored. A failed fetch sets
         * fail_phase to download and a failed decode sets it to decode; decode also records its
         * duration, e.g. a start at 1100 and an end at 1180 give decode_duration 80.
         */
        protected void reportStageResult(String stage, boolean success, long startTime, long endTime) {
            if ("fetch".equals(stage)) {
                if (!success) {
                    extras.put(EXTRA_FAIL_PHASE, "download");
                }
            } else if ("decode".equals(stage)) {
                if (!success) {
                    extras.put(EXTRA_FAIL_PHASE, "decode");
                }
                // Measured up to the end time read when the stage ended, so any time the task
                // waited in the queue is not included.
                extras.put("decode_duration", endTime - startTime);
            }
        }

        /**
         * Runs on the executor. A missing is_request_network key counts as false, so nothing is
         * logged for that request.
         */
        protected void reportRequestResult(boolean success, long startTime, long endTime) {
            // only requests that went to the network are reported
            if(!(Boolean) getOrDefault(extras, "is_request_network", false)) {
                return;
            }

            // If onRequestStart never ran since the last reset, the start is 0 and the duration
            // equals the end time.
            extras.put(EXTRA_DURATION, endTime - startTime);
            extras.put(EXTRA_TIMESTAMP, startTime);
            extras.put(EXTRA_LOG_TYPE, MONITOR_IMAGE_V2);
            extras.put(EXTRA_LOG_VERSION, 1);
            extras.put("image_sdk_version", BuildConfig.GLIDE_VERSION);

            sendMonitorLog(extras, success);
        }

        /**
         * The same JSONObject goes to both event names: a failure is logged under the error event
         * and then under the general event, a success only under the general one.
         */
        protected void sendMonitorLog(Map<String, Object> map, boolean success) {
            JSONObject object = new JSONObject(map);
            if(!success) {
                MonitorUtils.monitorCommonLog(MONITOR_IMAGE_ERROR_V2, object);
            }
            MonitorUtils.monitorCommonLog(MONITOR_IMAGE_V2, object);

            // Clearing after sending gives the next request an empty map and zero timestamps.
            reset();
        }

        protected void reset() {
            extras.clear();
            stageStartTime = 0L;
            requestStartTime = 0L;
        }

        /**
         * Returns a stored value even when it is null; the default is used only when the key is
         * absent.
         */
        private Object getOrDefault(Map<String, Object> map, String key, Object defaultValue) {
            Object value = map.get(key);
            if (value != null || map.containsKey(key)) {
                return value;
            }
            return defaultValue;
        }
    }
}
