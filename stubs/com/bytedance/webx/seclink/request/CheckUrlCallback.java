// Stand-in for the safe-link SDK (com.bytedance.webx.seclink): the outcome of a URL check.
package com.bytedance.webx.seclink.request;

public interface CheckUrlCallback {
    void onSuccess(String url, CheckUrlResponse response);

    void onFail(String url, String message);
}
