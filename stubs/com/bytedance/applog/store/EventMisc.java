// Stand-in for the outside analytics library's log entry of a given type
// (com.bytedance.applog.store.EventMisc), such as a player log: kept under its type.
package com.bytedance.applog.store;

import org.json.JSONObject;

public class EventMisc extends BaseData {
    public final String logType;
    public final String param;

    public EventMisc(String logType, JSONObject params) {
        this.logType = logType;
        this.param = params.toString();
    }

    @Override
    public String getEventName() {
        return logType;
    }

    @Override
    public JSONObject getParams() {
        return parse(param);
    }
}
