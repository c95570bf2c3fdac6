// Stand-in for the performance monitor's older-form event (com.bytedance.apm6.commonevent.model.GeneralLegacyEvent):
// a log of one type as sent.
package com.bytedance.apm6.commonevent.model;

import org.json.JSONObject;

public class GeneralLegacyEvent {
    public final String logType;
    public final JSONObject logJson;

    public GeneralLegacyEvent(String logType, JSONObject logJson) {
        this.logType = logType;
        this.logJson = logJson;
    }
}
