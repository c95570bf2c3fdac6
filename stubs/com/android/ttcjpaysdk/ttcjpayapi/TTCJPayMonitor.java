// Stand-in for the pay SDK (com.android.ttcjpaysdk.ttcjpayapi): receives the SDK's monitor events.
package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

public interface TTCJPayMonitor {
    void monitorEvent(String event, JSONObject params, JSONObject logType, JSONObject logInfo);
}
