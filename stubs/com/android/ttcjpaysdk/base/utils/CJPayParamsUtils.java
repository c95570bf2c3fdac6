// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.utils): the common fields of its
// tracking events.
package com.android.ttcjpaysdk.base.utils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

import org.json.JSONObject;

public class CJPayParamsUtils {
    public static JSONObject getCommonLogParams(String merchantId, String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", merchantId == null ? "" : merchantId);
            json.put("app_id", appId == null ? "" : appId);
            json.put("sdk_version", CJPayBasicUtils.getRealVersion());
            json.put("lang", CJPayHostInfo.languageTypeStr);
        } catch (Exception ignored) {
        }
        return json;
    }
}
