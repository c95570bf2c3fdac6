// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base): hands the SDK's tracking events and
// monitor events on to the host's observer and monitor set on TTCJPayUtils; holds the outer-pay
// callback (none is set in this app).
package com.android.ttcjpaysdk.base;

import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CJPayCallBackCenter {
    private static final CJPayCallBackCenter INSTANCE = new CJPayCallBackCenter();

    private CJOuterPayCallback outerPayCallback;

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    public CJOuterPayCallback getOuterPayCallback() {
        return outerPayCallback;
    }

    public void onEvent(String event, JSONObject params) {
        TTCJPayObserver observer = TTCJPayUtils.getSingleInstance().getObserver();
        if (observer == null || event == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, params.optString(key));
            }
        }
        observer.onEvent(event, map);
    }

    public void onMonitor(String event, JSONObject params) {
        TTCJPayMonitor monitor = TTCJPayUtils.getSingleInstance().getMonitor();
        if (monitor != null) {
            monitor.monitorEvent(event, params, null, null);
        }
    }
}
