// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.data): the answer that gives an outer app's payment its request params.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class OuterPayParamResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    /** The request params of the payment, as JSON text. */
    public String params = "";

    public java.util.Map<String, String> getRequestParams() {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        try {
            org.json.JSONObject json = new org.json.JSONObject(params);
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }
}
