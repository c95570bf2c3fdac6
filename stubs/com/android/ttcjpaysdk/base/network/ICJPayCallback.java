// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network): the answer of a JSON request.
package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

public interface ICJPayCallback {
    void onResponse(JSONObject object);

    void onFailure(JSONObject object);
}
