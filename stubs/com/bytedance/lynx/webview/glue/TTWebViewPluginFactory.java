// Stand-in for the TTWebView plugin factory (com.bytedance.lynx.webview.glue): makes the plugin
// of one name for the host that invokes it.
package com.bytedance.lynx.webview.glue;

public interface TTWebViewPluginFactory {
    String name();

    TTWebViewPlugin create(Object invoker);
}
