// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base): the host app's set-up that the
// payment screens read (context, language, server type, merchant and the current request params).
package com.android.ttcjpaysdk.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CJPayHostInfo {
    public static String languageTypeStr = "cn";
    public static Context applicationContext;
    public static int serverType = 1;

    public String merchantId;
    public String appId;

    private Context context;
    private Map<String, String> requestParams = new HashMap<>();

    public CJPayHostInfo setContext(Context context) {
        this.context = context;
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
        return this;
    }

    public CJPayHostInfo setRequestParams(Map<String, String> params) {
        this.requestParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        return this;
    }
}
