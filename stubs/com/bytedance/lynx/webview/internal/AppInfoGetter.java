// Stand-in for the TTWebView SDK's app identity callback
// (com.bytedance.lynx.webview.internal.AppInfoGetter).
package com.bytedance.lynx.webview.internal;

public interface AppInfoGetter {
    AppInfo getAppInfo();

    /** The identity without the app name. */
    AppInfo getMinimumAppInfo();
}
