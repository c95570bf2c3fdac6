// Stand-in for the hybrid page monitor SDK (com.bytedance.android.monitor): follows the page
// loads of monitored WebViews.
package com.bytedance.android.monitor.webview;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface ITTLiveWebViewMonitorHelper {
    TTLiveWebViewMonitorHelper.Config buildConfig();

    void addConfig(TTLiveWebViewMonitorHelper.Config config);

    void onLoadUrl(WebView webView, String url);

    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String url);

    void onProgressChanged(WebView webView, int newProgress);

    void onAttachedToWindow(WebView webView);

    void handleRequestError(WebView webView, WebResourceRequest request, WebResourceError error);

    void handleRequestHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response);

    void handleRenderProcessGone(WebView webView, RenderProcessGoneDetail detail);

    void reportGeckoInfo(WebView webView, String resourceType, String resourceFrom, String url);

    void reload(WebView webView);

    void goBack(WebView webView);

    void destroy(WebView webView);
}
