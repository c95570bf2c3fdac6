// Stand-in for the TTWebView plugin base (com.bytedance.lynx.webview.glue.TTWebViewPlugin): a
// native view that a page embeds. The plugin asks its invoker (the host that created it) for
// what it needs, such as the "container" view group to draw into.
package com.bytedance.lynx.webview.glue;

import android.os.Bundle;

public abstract class TTWebViewPlugin {
    /** The host side of a plugin: answers the plugin's queries. */
    public interface Invoker {
        Object query(String key);
    }

    private final Object invoker;

    public TTWebViewPlugin(Object invoker) {
        this.invoker = invoker;
    }

    /** The host's answer for key, or null when the invoker is not a host or has none. */
    public Object query(String key) {
        return invoker instanceof Invoker ? ((Invoker) invoker).query(key) : null;
    }

    public abstract Object get(String key);

    public abstract boolean execute(String command, Bundle data);
}
