// Stand-in for the TTWebView SDK's log callback (com.bytedance.lynx.webview.internal.LogExCallback):
// the SDK's error, info and debug lines go to the host app.
package com.bytedance.lynx.webview.internal;

public interface LogExCallback {
    void onLogExe(String tag, String msg);

    void onLogExi(String tag, String msg);

    void onLogExd(String tag, String msg);
}
