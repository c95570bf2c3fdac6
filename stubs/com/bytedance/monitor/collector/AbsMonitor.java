// Stand-in for the outside performance monitor's collector base (com.bytedance.monitor.collector):
// a monitor known by its type, which takes new settings and dumps what it has gathered.
package com.bytedance.monitor.collector;

import android.util.Pair;

import org.json.JSONObject;

public abstract class AbsMonitor {
    private final String monitorType;

    public AbsMonitor(String monitorType) {
        this.monitorType = monitorType;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public abstract void updateConfig(IConfig config);

    /** The monitor's type and its gathered data; a plain monitor has gathered nothing. */
    public Pair<String, JSONObject> dumpInfo() {
        return new Pair<>(monitorType, new JSONObject());
    }
}
