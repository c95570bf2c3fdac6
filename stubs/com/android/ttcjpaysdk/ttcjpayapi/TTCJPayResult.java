// Stand-in for the pay SDK (com.android.ttcjpaysdk.ttcjpayapi): the outcome of a payment; code 0
// is success.
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

public class TTCJPayResult {
    public static final int CODE_SUCCESS = 0;
    /** No payment service could be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 112;

    private final int code;
    private final Map<String, String> callBackInfo;

    public TTCJPayResult(int code, Map<String, String> callBackInfo) {
        this.code = code;
        this.callBackInfo = callBackInfo;
    }

    public int getCode() {
        return code;
    }
}
