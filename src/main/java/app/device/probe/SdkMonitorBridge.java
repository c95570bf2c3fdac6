/*
 * Forwards error, SLA and custom event reports to an SDKMonitor that isEnabled builds from a JSON
 * config string. Until isEnabled reaches its end, monitor is null and all three report methods
 * return without doing anything. isEnabled parses the config, registers the config and report URL
 * lists for the aid, and removes two keys. It then initializes the monitor with the remaining JSON
 * and a callback for common params, and stores the instance.
 */
package app.device.probe;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorBridge extends EventReporter {
    /**
     * Set only at the end of isEnabled; it is null until then.
     */
    private SDKMonitor monitor;

    @Override
    public void reportEvent(long timer1, long timer2, String rule, String code, String message, int status, JSONObject extra) {
        // A local copy keeps the null check and the call on the same reference; the extra argument
        // is not forwarded, and null is passed instead.
        SDKMonitor monitor = this.monitor;
        if (monitor == null) {
            return;
        }

        monitor.monitorApiError(timer1, timer2, rule, code, message, status, null);
    }

    @Override
    public void reportEventAsync(long timer1, long timer2, String rule, String code, String message, int status, JSONObject extra) {
        SDKMonitor monitor = this.monitor;
        if (monitor == null) {
            return;
        }

        monitor.monitorSLA(timer1, timer2, rule, code, message, status, null);
    }

    @Override
    public void reportConfig(String category, JSONObject categoryJson, JSONObject metricsJson, JSONObject extraJson) {
        if (monitor == null) {
            return;
        }

        // The event is sent only when the category or metrics object has at least one entry; if
        // both are empty, it is dropped.
        if (categoryJson.length() > 0 || metricsJson.length() > 0) {
            monitor.monitorEvent(category, categoryJson, metricsJson, extraJson);
        }
    }

    @Override
    public boolean isEnabled(String config) {
        // Sets the report URLs and initializes SDKMonitor from a JSON config
        Context context = ContextHolder.instance().context();
        String aid = null;
        String sdkDomain = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException exception) {
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            jsonObject = null;
        }

        // Unparseable config returns false and leaves monitor unchanged.
        if (jsonObject == null) {
            return false;
        }

        // A JSONException from any missing key here is swallowed and execution continues past the
        // catch. For example, if aid is present but the URL arrays are missing, no URLs are set,
        // yet initMonitor still runs and true is returned.
        try {
            aid = jsonObject.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            sdkDomain = jsonObject.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            List<String> configUrls = new ArrayList<>();
            List<String> reportUrls = new ArrayList<>();
            JSONArray configJsonArray = jsonObject.getJSONArray((String) StringDecoder.decode(16777217, 0, 0L, "",
                    new byte[]{}));
            JSONArray reportJsonArray = jsonObject.getJSONArray((String) StringDecoder.decode(16777217, 0, 0L, "",
                    new byte[]{}));
            for (int index = 0; index < configJsonArray.length(); ++index) {
                configUrls.add(configJsonArray.getString(index));
            }
            for (int index = 0; index < reportJsonArray.length(); ++index) {
                reportUrls.add(reportJsonArray.getString(index));
            }
            // Both lists need at least one URL; if either is empty, false is returned before any
            // initialization.
            if (configUrls.size() > 0 && reportUrls.size() > 0) {
                SDKMonitorUtils.setConfigUrl(aid, configUrls);
                SDKMonitorUtils.setDefaultReportUrl(aid, reportUrls);
            } else {
                return false;
            }
        } catch (JSONException exception) {
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }
        // Two decoded keys are stripped so they are not part of the config handed to initMonitor.
        jsonObject.remove((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        jsonObject.remove((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        // This is the same object as jsonObject, so the callback later reads the stripped config.
        final JSONObject captured = jsonObject;
        final String domainCaptured = sdkDomain;
        SDKMonitorUtils.initMonitor(context, aid, jsonObject, new SDKMonitor.IGetExtendParams() {
            @Override
            public Map<String, String> getCommonParams() {
                Map<String, String> map = new HashMap<String, String>();
                try {
                    // One common param's value is chosen from a boolean in the config. If that key
                    // is missing or not a boolean, the exception is swallowed, and the map holds
                    // only the domain entry.
                    map.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                            (String) (captured.getBoolean((String) StringDecoder.decode(16777217, 0, 0L, "",
                            new byte[]{})) ? StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
                            : StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})));
                } catch (JSONException exception) {
                    String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                }
                // domainCaptured is null when reading sdkDomain failed.
                map.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), domainCaptured);

                return map;
            }

            @Override
            public String getSessionId() {
                return null;
            }
        });

        // Stored last, so reports only start reaching the monitor after initialization has run.
        monitor = SDKMonitorUtils.getInstance(aid);

        return true;
    }
}
