// Stand-in for the outside analytics library's older-form event (com.bytedance.applog.store.Event):
// category, tag, label and values, kept under its tag.
package com.bytedance.applog.store;

import com.bytedance.applog.util.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends BaseData {
    public final String category;
    public final String tag;
    public final String label;
    public final long value;
    public final long extValue;
    public final String param;

    public Event(String category, String tag, String label, long value, long extValue, String param) {
        this.category = category;
        this.tag = tag;
        this.label = label;
        this.value = value;
        this.extValue = extValue;
        this.param = param;
    }

    @Override
    public String getEventName() {
        return tag;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("category", category);
            params.put("label", label);
            params.put("value", value);
            params.put("ext_value", extValue);
            if (param != null) {
                params.put("ext_json", parse(param));
            }
        } catch (JSONException e) {
            TLog.ysnp(e);
        }
        return params;
    }
}
