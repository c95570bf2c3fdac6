// Stand-in for the TTWebView extension API (com.bytedance.lynx.webview.extension). On the system
// WebView an enabled feature is only recorded; a plugin factory gets its plugin made at once, and
// the plugin's "container" is a full-size layer added inside the WebView, over the page.
package com.bytedance.lynx.webview.extension;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.lynx.webview.glue.TTWebViewPlugin;
import com.bytedance.lynx.webview.glue.TTWebViewPluginFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TTWebViewExtension {
    private final WebView webView;
    private final Set<String> features = new HashSet<>();
    private final Map<String, TTWebViewPlugin> plugins = new HashMap<>();

    public TTWebViewExtension(WebView webView) {
        this.webView = webView;
    }

    /** Records the feature as on or off; the answer is whether it is now on. */
    public boolean enableFeature(String feature, boolean enable) {
        if (enable) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
        return features.contains(feature);
    }

    public void addPluginFactory(TTWebViewPluginFactory factory) {
        final FrameLayout container = new FrameLayout(webView.getContext());
        webView.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TTWebViewPlugin.Invoker host = key -> "container".equals(key) ? container : null;
        plugins.put(factory.name(), factory.create(host));
    }
}
