/*
 * Samples GPU load on a fixed schedule from two kernel nodes, read through a cat subprocess, and
 * from a native statistics counter. The samples go into three static lists, and a periodic task
 * folds each non-empty list into an average and a maximum and sends them as one APM event.
 * startMonitor runs the setup once, and only after the native library is loaded: it initializes
 * ByteHook, installs the native hook, then starts both schedules. The sampling thread and the
 * reporter both lock the class monitor, so a report never overlaps a round of appends.
 */
package com.bytedance.monitor.collector.graphics;

import android.util.Log;

import com.bytedance.android.bytehook.ByteHook;
import com.bytedance.apm.ApmContext;
import com.bytedance.apm.internal.FunctionSwitcher;
import com.bytedance.apm6.IApm6Service;
import com.bytedance.monitor.collector.PerfMonitorManager;
import com.bytedance.monitor.util.thread.AsyncTaskManager;
import com.bytedance.monitor.util.thread.AsyncTaskType;
import com.bytedance.monitor.util.thread.TaskRunnable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GraphicsMonitor {


    private static final String GPU_LOAD_LOOP_THREAD = "gpu_load_loop";
    private static final String GPU_REPORT_TASK_NAME = "gpu_load_report";
    /**
     * Equals 300000, which is five minutes if read as milliseconds; it is used as both the initial
     * delay and the period of the report task.
     */
    private static final long GPU_REPORT_INTERVAL = 5 * 60 * 1000L;

    /**
     * JSON keys for the report: an average and a maximum for each sample source.
     */
    private static final String GPU_BYTE_GPU_AVG = "bytegpu_avg";
    private static final String GPU_BYTE_GPU_MAX = "bytegpu_max";
    private static final String GPU_MTK_GPU_AVG = "mtkgpu_avg";
    private static final String GPU_MTK_GPU_MAX = "mtkgpu_max";
    private static final String GPU_QCM_GPU_AVG = "qcmgpu_avg";
    private static final String GPU_QCM_GPU_MAX = "qcmgpu_max";

    private static final String EVENT_GPU_MONITOR = "monitor_gpu_load";

    /**
     * Sample buffers filled by the sampling thread and drained by report; CopyOnWriteArrayList
     * lets report iterate them while other code holds references.
     */
    private static final List<Long> byteGpuList = new CopyOnWriteArrayList<>();
    private static final List<Double> qcmGpuLoadList = new CopyOnWriteArrayList<>();
    private static final List<Double> mtkGpuLoadList = new CopyOnWriteArrayList<>();

    /**
     * Guarded by the class lock through the synchronized startMonitor.
     */
    private static boolean isInit = false;

    public synchronized static void startMonitor() {

        if (isInit) {
            return;
        }

        // Returns without setting isInit, so a later call can retry once the library has loaded.
        if (!PerfMonitorManager.isSoLoaded()) {
            return;
        }
        ByteHook.init();
        startHook();
        // Set before startLoopWork, so if startLoopWork bails out on the configured values, later
        // calls still return early and sampling never starts.
        isInit = true;
        startLoopWork();

    }

    private static void startLoopWork() {

        // Both values are read once here. The interval is the sampling delay in milliseconds, and
        // the window is how long each sampling run sleeps between open and close.
        final long gpuGroadLoadInterval = FunctionSwitcher.getGpuLoadInterval();
        final long gpuGroadLoadWindows = FunctionSwitcher.getGpuLoadWindows();
        // Sampling stays off for these configured interval/window values
        if (gpuGroadLoadInterval == 100000L ||
                gpuGroadLoadInterval == 700L ||
                gpuGroadLoadInterval == 0 ||
                gpuGroadLoadInterval == 2500 ||
                gpuGroadLoadWindows == 0 ||
                gpuGroadLoadWindows == 1001L
        ) {
            return;
        }

        // Report task: runs report on the IO task type at GPU_REPORT_INTERVAL.
        AsyncTaskManager.getInstance().scheduleWithFixedDelay(new TaskRunnable() {
            @Override
            public AsyncTaskType getTaskType() {
                return AsyncTaskType.IO;
            }

            @Override
            public void run() {
                report();
            }

            @Override
            public String getTaskName() {
                return GPU_REPORT_TASK_NAME;
            }
        }, GPU_REPORT_INTERVAL, GPU_REPORT_INTERVAL);

        // Dedicated, named single thread for sampling, so the sleep below blocks only this loop.
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(GPU_LOAD_LOOP_THREAD);
                return thread;
            }
        });

        // With a fixed delay, each gap counts from the end of the previous run. For example,
        // interval 1000 and window 500 mean the first run starts at about 1000 ms, ends after 1500
        // ms plus the read time, and the next starts about 1000 ms later.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {


                // The native counter is opened before the window and closed after it.
                // getStatisticData is read only after closeStatistical.
                openStatistical();

                try {
                    Thread.sleep(gpuGroadLoadWindows);
                } catch (Throwable e) {
                }

                closeStatistical();

                double qcmGpuBusy = getGpuBusyQcm();
                double mtkGpuBusy = getGpuBusyMtk();
                long byteGpuBusy = getStatisticData();

                Log.i("atrace_gpu", "bytegpu: " + byteGpuBusy + " qcm: " + qcmGpuBusy + " mtk: " + mtkGpuBusy);

                synchronized (GraphicsMonitor.class) {
                    // -1 is the failure value from both node readers, so failed reads are skipped.
                    // The native value is kept only when positive, so zero readings are dropped
                    // too.
                    if (qcmGpuBusy != -1) {
                        qcmGpuLoadList.add(qcmGpuBusy);
                    }

                    if (mtkGpuBusy != -1) {
                        mtkGpuLoadList.add(mtkGpuBusy);
                    }

                    if (byteGpuBusy > 0) {
                        byteGpuList.add(byteGpuBusy);
                    }
                }

            }
        }, gpuGroadLoadInterval, gpuGroadLoadInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * Holds the class lock, so no sample can be appended between a list's aggregation and its
     * clear.
     */
    private synchronized static void report() {
        IApm6Service apm6Service = ApmContext.getApm6Service();
        if (apm6Service == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            boolean doReport = false;

            if (!byteGpuList.isEmpty()) {
                doReport = true;
                // max starts at 0 and the average uses long division. For example, samples 3 and 4
                // give max 4 and avg 7/2 = 3.
                long max = 0;
                long sum = 0;
                for (long t : byteGpuList) {
                    if (t > max) {
                        max = t;
                    }
                    sum += t;
                }

                long avg = sum / byteGpuList.size();

                jsonObject.put(GPU_BYTE_GPU_AVG, avg);
                jsonObject.put(GPU_BYTE_GPU_MAX, max);

                // Clearing after each aggregation makes every report cover only the samples taken
                // since the previous one.
                byteGpuList.clear();
            }

            if (!mtkGpuLoadList.isEmpty()) {
                doReport = true;
                double max = 0;
                double sum = 0;
                for (double t : mtkGpuLoadList) {
                    if (t > max) {
                        max = t;
                    }

                    sum += t;
                }

                // Samples 0.25 and 0.75 give avg 0.5 and max 0.75.
                double avg = sum / mtkGpuLoadList.size();

                jsonObject.put(GPU_MTK_GPU_AVG, avg);
                jsonObject.put(GPU_MTK_GPU_MAX, max);

                mtkGpuLoadList.clear();
            }

            if (!qcmGpuLoadList.isEmpty()) {
                doReport = true;
                double max = 0;
                double sum = 0;
                for (double t : qcmGpuLoadList) {
                    if (t > max) {
                        max = t;
                    }

                    sum += t;
                }

                double avg = sum / qcmGpuLoadList.size();

                jsonObject.put(GPU_QCM_GPU_AVG, avg);
                jsonObject.put(GPU_QCM_GPU_MAX, max);

                qcmGpuLoadList.clear();
            }

            Log.i("atrace_gpu", "gpu report data: " + jsonObject.toString());

            // The event is sent only if at least one list had samples; the log line above is
            // written either way.
            if (doReport) {
                apm6Service.monitorDuration(EVENT_GPU_MONITOR, jsonObject, null);
            }

        } catch (Throwable ignored) {

        }

    }

    /**
     * Any output on stderr counts as a failure. The first stdout line must hold two or three
     * space-separated numbers.
     */
    private static double getGpuBusyQcm() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /sys/class/kgsl/kgsl-3d0/gpubusy");
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            if (error.readLine() != null) {
                return -1;
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = bufferedReader.readLine();
            if (line == null) {
                return -1;
            }

            String[] arr = line.split(" ");

            if (arr == null || (arr.length != 2 && arr.length != 3)) {
                return -1;
            }

            long dataBusy, dataTotal;

            // With two fields they are busy and total; with three, the first is ignored. For
            // example, "300 1200" gives 300 / 1200 = 0.25.
            if (arr.length == 2) {
                dataBusy = Long.parseLong(arr[0]);
                dataTotal = Long.parseLong(arr[1]);
            } else {
                dataBusy = Long.parseLong(arr[1]);
                dataTotal = Long.parseLong(arr[2]);
            }

            // A zero total would divide by zero, and a negative busy value is rejected as well.
            if (dataTotal == 0 || dataBusy < 0) {
                return -1;
            }

            Log.i("atrace_gpu", "line: " + line);

            return dataBusy * 1.0 / dataTotal;
        } catch (Throwable e) {
            Log.i("atrace_gpu", e.getLocalizedMessage());
            return -1;
        } finally {
            // Because the destroy sits in finally, the subprocess is destroyed on every exit path,
            // including the early -1 returns.
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static double getGpuBusyMtk() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /sys/kernel/debug/ged/hal/gpu_utilization");
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            if (error.readLine() != null) {
                return -1;
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = bufferedReader.readLine();
            if (line == null) {
                return -1;
            }

            String[] arr = line.split(" ");

            if (arr == null || arr.length != 3) {
                return -1;
            }

            long dataBusy = Long.parseLong(arr[0]);
            long dataIdle = Long.parseLong(arr[1]);


            // The node holds three fields. Only the first two (busy, idle) are used, and a zero
            // busy plus idle sum rejects the sample.
            if (dataIdle + dataBusy == 0 || dataBusy < 0) {
                return -1;
            }

            Log.i("atrace_gpu", "line: " + line);

            // The ratio is busy over busy plus idle. For example, "40 60 7" gives 40 / 100 = 0.4.
            return dataBusy * 1.0 / (dataIdle + dataBusy * 1.0);
        } catch (Throwable e) {
            Log.i("atrace_gpu", e.getLocalizedMessage());
            return -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Native methods from the library that PerfMonitorManager.isSoLoaded checks. The sampling loop
     * calls openStatistical, closeStatistical, then getStatisticData, in that order.
     */
    private native static boolean startHook();

    private native static long getStatisticData();

    private native static void openStatistical();

    private native static void closeStatistical();


}
