// Stand-in for the outside performance monitor (com.bytedance.apm.Apm). There is no server: start
// keeps the settings that events are reported with (ApmAgent writes them to logcat), starts the
// add-ons, and with block detection on times each main-thread message, reporting those that take
// longer than the threshold as "block_monitor" events.
package com.bytedance.apm;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.apm.config.ApmInitConfig;
import com.bytedance.apm.config.ApmStartConfig;
import com.bytedance.services.apm.api.IWidget;

import org.json.JSONException;
import org.json.JSONObject;

public final class Apm {
    private static final Apm INSTANCE = new Apm();

    private volatile Context context;
    private volatile ApmInitConfig initConfig;
    private volatile ApmStartConfig startConfig;

    private Apm() {
    }

    public static Apm getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ApmInitConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.initConfig = config;
    }

    /** Only the first start takes effect. */
    public synchronized void start(ApmStartConfig config) {
        if (startConfig != null || config == null) {
            return;
        }
        startConfig = config;
        for (IWidget widget : config.getWidgets()) {
            widget.init(context);
            widget.start();
        }
        if (config.isBlockDetect() && config.getBlockThresholdMs() > 0) {
            watchMainThread(config.getBlockThresholdMs());
        }
    }

    public boolean isStarted() {
        return startConfig != null;
    }

    public Context getContext() {
        return context;
    }

    public ApmInitConfig getInitConfig() {
        return initConfig;
    }

    public ApmStartConfig getStartConfig() {
        return startConfig;
    }

    private void watchMainThread(final long thresholdMs) {
        Looper.getMainLooper().setMessageLogging(new android.util.Printer() {
            private long begin = -1;

            @Override
            public void println(String line) {
                if (line == null) {
                    return;
                }
                if (line.startsWith(">>>>>")) {
                    begin = SystemClock.uptimeMillis();
                } else if (line.startsWith("<<<<<") && begin >= 0) {
                    long cost = SystemClock.uptimeMillis() - begin;
                    begin = -1;
                    if (cost > thresholdMs) {
                        JSONObject category = new JSONObject();
                        JSONObject metric = new JSONObject();
                        try {
                            category.put("message", line);
                            metric.put("cost_ms", cost);
                        } catch (JSONException ignored) {
                            // Plain keys and values.
                        }
                        ApmAgent.monitorEvent("block_monitor", category, metric, null);
                    }
                }
            }
        });
    }
}
