/*
 * Pairs a legacy log type with its JSON payload, set only by the constructor;
 * DefaultApm6ServiceImpl copies both into the commonevent model for delivery.
 */
package com.bytedance.apm6;

import org.json.JSONObject;

public class GeneralLegacyEvent {
    private String logType;
    private JSONObject logJson;

    public GeneralLegacyEvent(String logType, JSONObject logJson) {
        this.logType = logType;
        this.logJson = logJson;
    }


    public String getLogType() {
        return logType;
    }

    public JSONObject getLogJson() {
        return logJson;
    }
}
