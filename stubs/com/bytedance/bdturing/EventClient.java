// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): the host app's
// event sink, which gets the verification events when native reporting is on.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface EventClient {
    void onEvent(String event, JSONObject params);
}
