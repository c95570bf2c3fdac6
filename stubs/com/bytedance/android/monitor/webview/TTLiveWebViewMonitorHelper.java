// Stand-in for the hybrid page monitor SDK (com.bytedance.android.monitor): keeps, per monitored
// WebView class, the config's monitor, and tells it about load errors, HTTP errors and gone
// render processes of WebViews of that class; every event also goes to HybridMonitor's report
// interceptors when the config reports automatically.
package com.bytedance.android.monitor.webview;

import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.android.monitor.HybridMonitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public class TTLiveWebViewMonitorHelper implements ITTLiveWebViewMonitorHelper {
    private static final String CONTAINER_TYPE = "web";
    private static final TTLiveWebViewMonitorHelper INSTANCE = new TTLiveWebViewMonitorHelper();

    private final CopyOnWriteArrayList<Config> configs = new CopyOnWriteArrayList<>();

    public static TTLiveWebViewMonitorHelper getInstance() {
        return INSTANCE;
    }

    public static class Config {
        ITTLiveWebViewMonitor monitor;
        boolean isNeedMonitor = true;
        boolean isAutoReport;
        String virtualAid;
        String[] webViewClasses = new String[0];

        public Config setMonitor(ITTLiveWebViewMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        public Config setIsNeedMonitor(boolean isNeedMonitor) {
            this.isNeedMonitor = isNeedMonitor;
            return this;
        }

        public Config setIsAutoReport(boolean isAutoReport) {
            this.isAutoReport = isAutoReport;
            return this;
        }

        public Config setVirtualAID(String aid) {
            this.virtualAid = aid;
            return this;
        }

        public Config setWebViewClasses(String... classes) {
            this.webViewClasses = classes == null ? new String[0] : classes;
            return this;
        }

        boolean matches(WebView webView) {
            if (webView == null || !isNeedMonitor) {
                return false;
            }
            String name = webView.getClass().getName();
            for (String c : webViewClasses) {
                if (name.equals(c)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public Config buildConfig() {
        return new Config();
    }

    @Override
    public void addConfig(Config config) {
        if (config != null) {
            configs.add(config);
        }
    }

    private void event(WebView webView, String type, Integer code, JSONObject info, boolean problem) {
        for (Config config : configs) {
            if (!config.matches(webView)) {
                continue;
            }
            JSONObject extra = new JSONObject();
            try {
                extra.put("virtual_aid", config.virtualAid);
                extra.put("event_type", type);
            } catch (JSONException ignored) {
            }
            if (problem && config.monitor != null) {
                config.monitor.onReport(CONTAINER_TYPE, code, info, extra);
            }
            if (config.isAutoReport) {
                HybridMonitor.getInstance().report("webview", type, CONTAINER_TYPE, info);
            }
        }
    }

    private static JSONObject info(String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public void onLoadUrl(WebView webView, String url) {
        event(webView, "load_url", null, info(url), false);
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        event(webView, "page_start", null, info(url), false);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        event(webView, "page_finish", null, info(url), false);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
    }

    @Override
    public void onAttachedToWindow(WebView webView) {
    }

    @Override
    public void handleRequestError(WebView webView, WebResourceRequest request, WebResourceError error) {
        JSONObject json = info(request == null ? null : String.valueOf(request.getUrl()));
        Integer code = null;
        if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            code = error.getErrorCode();
            try {
                json.put("description", String.valueOf(error.getDescription()));
            } catch (JSONException ignored) {
            }
        }
        event(webView, "request_error", code, json, true);
    }

    @Override
    public void handleRequestHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        JSONObject json = info(request == null ? null : String.valueOf(request.getUrl()));
        Integer code = response == null ? null : response.getStatusCode();
        event(webView, "http_error", code, json, true);
    }

    @Override
    public void handleRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        JSONObject json = info(webView == null ? null : webView.getUrl());
        event(webView, "render_process_gone", null, json, true);
    }

    @Override
    public void reportGeckoInfo(WebView webView, String resourceType, String resourceFrom, String url) {
        JSONObject json = info(url);
        try {
            json.put("resource_type", resourceType);
            json.put("resource_from", resourceFrom);
        } catch (JSONException ignored) {
        }
        event(webView, "gecko_info", null, json, false);
    }

    @Override
    public void reload(WebView webView) {
        event(webView, "reload", null, info(webView == null ? null : webView.getUrl()), false);
    }

    @Override
    public void goBack(WebView webView) {
        event(webView, "go_back", null, info(webView == null ? null : webView.getUrl()), false);
    }

    @Override
    public void destroy(WebView webView) {
        event(webView, "destroy", null, null, false);
    }
}
