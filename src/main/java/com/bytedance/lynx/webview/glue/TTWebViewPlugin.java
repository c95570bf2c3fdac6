/*
 * Base class for plugins: subclasses implement execute and get, while query and inform forward to
 * a TTWebViewPluginInvokerWrapper built from the invoker passed to the constructor. They return
 * null or false when that wrapper is absent.
 */
package com.bytedance.lynx.webview.glue;

import android.os.Bundle;

import com.bytedance.lynx.webview.glueimpl.TTWebViewPluginInvokerWrapper;

public abstract class TTWebViewPlugin {
  private TTWebViewPluginInvokerWrapper mPluginInvokerWrapper;

  public TTWebViewPlugin(Object pluginInvoker) {
    mPluginInvokerWrapper = new TTWebViewPluginInvokerWrapper(pluginInvoker);
  }

  public abstract boolean execute(String key, Bundle args);

  public abstract Object get(String key);

  public Object query(String key) {
    return mPluginInvokerWrapper != null ? mPluginInvokerWrapper.query(key) : null;
  }

  public boolean inform(String key, Object value) {
    return mPluginInvokerWrapper != null ? mPluginInvokerWrapper.inform(key, value) : false;
  }
}
