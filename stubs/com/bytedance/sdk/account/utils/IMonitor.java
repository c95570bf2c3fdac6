// Stand-in for the account SDK (com.bytedance.sdk.account): the app's hook for the signed-in
// user's tracker values and for the SDK's events.
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

public interface IMonitor {
    void setAppLogInfo(long userId, String sessionKey);

    void onEvent(String event, JSONObject params);
}
