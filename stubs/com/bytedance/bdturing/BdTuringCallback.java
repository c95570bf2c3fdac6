// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): the outcome of
// a verification, with the result code and any extra data.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface BdTuringCallback {
    void onSuccess(int result, JSONObject extras);

    void onFail(int result, JSONObject extras);
}
