/*
 * Copies every top-level key of the page's state-change params into a string map and hands it to
 * EventReport.updateCommonParams as common report parameters, returning null.
 */
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.IVerifyInnerListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallH5StateChanged implements JsCallInterface {

    private String mHandleMethods = "bytedcert.h5_state_changed";

    @Override
    public String handle(IVerifyInnerListener listener, JsCallParser parser) {
        try {
            JSONObject json = new JSONObject(parser.params);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = json.opt(key);
                // Each value is stored as its toString text, so the number 3 becomes "3" and a
                // nested object becomes its JSON text.
                map.put(key, value != null ? value.toString() : null);
            }
            // If the params fail to parse, nothing is updated.
            EventReport.updateCommonParams(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String methodName() {
        return mHandleMethods;
    }
}
