/*
 * Adds a hook for handing a request's result over as a parsed JSONObject.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import org.json.JSONObject;

public abstract class CJPayHSINetResponse extends CJPayHSINetCallback {
    /**
     * 外部尽量确保在主线程进行回调
     */
    public abstract void response(CJPayHSINetRequest request, JSONObject response);
}
