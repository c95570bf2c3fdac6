/*
 * Samples the process's thread count, virtual memory size and resident set size whenever an
 * activity is created or paused, to help trace out-of-memory conditions. init registers the
 * lifecycle callbacks. start and stop only flip isRunning, so while stopped the callbacks stay
 * registered but record nothing. destroy unregisters them. Each sample is read from the proc stat
 * file on SerialExecutor and stored in the static map returned by getInfos.
 */
package com.bytedance.platform.godzilla.debug;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.platform.godzilla.common.Logger;
import com.bytedance.platform.godzilla.common.SerialExecutor;
import com.bytedance.platform.godzilla.plugin.BasePlugin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VMOomDebugPlugin extends BasePlugin {
    private static final int BUFFER_SIZE=1000;
    /**
     * Zero-based positions after splitting the stat line on spaces; in the proc stat layout these
     * hold the number of threads, the virtual memory size in bytes and the resident set size in
     * pages.
     */
    private static final int THREAD_NUMBER_INDEX =19,VM_SIZE_INDEX =22,RSS_INDEX =23;
    private static final int INIT_CAPACITY = 500;
    /**
     * Volatile so a change made by start or stop is seen by the lifecycle callbacks without
     * further locking.
     */
    private volatile boolean isRunning = false;
    private Application application;
    /**
     * Shared by all instances and never cleared here. A repeated key, such as the same activity
     * instance pausing twice, replaces the value but keeps its original insertion position.
     */
    private static Map<String,Map<String,String>> infos= new LinkedHashMap<>(INIT_CAPACITY);
    @Override
    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        Logger.e(getName(),"init");
    }

    @Override
    public void start() {
        isRunning = true;
        Logger.e(getName(),"start");
    }

    @Override
    public void stop() {
        isRunning = false;
        Logger.e(getName(),"stop");
    }

    @Override
    public void destroy() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            application = null;
        }
    }

    @Override
    public String getName() {
        return "VMOomDebugPlugin";
    }

    /**
     * Returns the live map rather than a copy, so a reader can see entries still being added by
     * the executor.
     */
    public static Map<String,Map<String,String>> getInfos(){
        return infos;
    }
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isRunning){
                // Reading the proc file is handed to SerialExecutor so the lifecycle callback on
                // the main thread does no file I/O.
                SerialExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The key joins the local class name, the event and the activity's
                        // hashCode, e.g. "MainActivity_create_12345", so separate instances of one
                        // activity get separate entries.
                        infos.put(activity.getLocalClassName()+"_create_"+activity.hashCode(),readProcessStats());
                    }
                });
            }
            Logger.i(getName(),"onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isRunning){
                SerialExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        infos.put(activity.getLocalClassName()+"_paused_"+activity.hashCode(),readProcessStats());
                    }
                });
            }
            Logger.i(getName(),"onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    // 读取 /proc/<pid>/stat 中的线程数、虚拟内存大小和 RSS
    static Map<String,String> readProcessStats() {
        Map<String,String> infos = new HashMap<>();
        BufferedReader reader = null;
        int pid = android.os.Process.myPid();
        String path = "/proc/" + pid +"/stat";
        try {
            //创建缓冲字符输入流
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path),"utf-8"),BUFFER_SIZE);
            //读取出来的一行信息
            String line = reader.readLine();
            // A null line throws here and a short array throws on the next lines; both land in the
            // catch, so the caller gets an empty or partial map instead of an exception.
            String[] arr = line.split(" ");
            infos.put("thread_num",arr[THREAD_NUMBER_INDEX]);
            infos.put("vmsize",arr[VM_SIZE_INDEX]);
            infos.put("rss",arr[RSS_INDEX]);
            Log.w("StatInfo","vmsize:" + arr[VM_SIZE_INDEX] + " thread_num:" + arr[THREAD_NUMBER_INDEX] +"    rss:" + arr[RSS_INDEX]);
        } catch (Throwable throwable) {
        } finally {
            // Closing in finally releases the file even when parsing failed; a close error is
            // ignored because the values are already in the map.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e){

            }
        }
        return infos;
    }
}
