// Stand-in for the outside performance monitor's log upload result
// (com.bytedance.apm.alog.IALogActiveUploadCallback).
package com.bytedance.apm.alog;

import org.json.JSONObject;

public interface IALogActiveUploadCallback {
    void onCallback(boolean success, JSONObject result);
}
