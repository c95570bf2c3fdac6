// Stand-in for the outside analytics library's V3 event (com.bytedance.applog.store.EventV3): a name
// with its params as JSON text.
package com.bytedance.applog.store;

import org.json.JSONObject;

public class EventV3 extends BaseData {
    public final String event;
    public final boolean isBav;
    public final String param;

    public EventV3(String event, boolean isBav, String param) {
        this.event = event;
        this.isBav = isBav;
        this.param = param;
    }

    @Override
    public String getEventName() {
        return event;
    }

    @Override
    public JSONObject getParams() {
        return parse(param);
    }
}
