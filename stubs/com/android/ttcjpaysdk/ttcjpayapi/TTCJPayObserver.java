// Stand-in for the pay SDK (com.android.ttcjpaysdk.ttcjpayapi): follows one payment.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public interface TTCJPayObserver {
    void onWebViewInit(WeakReference<WebView> webView);

    void onMonitor(String event, int code, JSONObject data);

    void onEvent(String eventName, Map<String, String> params);

    void onPayCallback(TTCJPayResult result);
}
