// Stand-in for the performance monitor's common event (com.bytedance.apm6.commonevent.model.CommonEvent).
package com.bytedance.apm6.commonevent.model;

import org.json.JSONObject;

public class CommonEvent {
    public final String category;
    public final int stackType;
    public final JSONObject json;
    public final JSONObject system;
    public final JSONObject customMetrics;
    public final JSONObject customCategory;

    public CommonEvent(String category, int stackType, JSONObject json, JSONObject system, JSONObject customMetrics, JSONObject customCategory) {
        this.category = category;
        this.stackType = stackType;
        this.json = json;
        this.system = system;
        this.customMetrics = customMetrics;
        this.customCategory = customCategory;
    }
}
