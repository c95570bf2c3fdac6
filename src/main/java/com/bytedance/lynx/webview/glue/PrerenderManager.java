/*
 * Declares a prefetch-to-memory contract with integer mode constants: URLs are queued or removed
 * one at a time or cleared together, and a Client can answer intercepted requests with its own
 * response.
 */
package com.bytedance.lynx.webview.glue;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface PrerenderManager {

  int DEPRECATED_FULL_PRERENDER = 1;
  int PREFETCH_ONLY = 2;
  int PREFETCH_TO_MEMORY_NO_FILTER = 3;
  int PREFETCH_TO_MEMORY_CSS_JS = 4;
  int PREFETCH_TO_MEMORY_IN_HEAD_TAG = 5;
  // 不做预渲染
  int NO_PRERENDER = 0;

  void destroy();

  void setClient(Object client);

  void setClient(PrerenderManager.Client client);

  void prefetchToMemory(String url, int type);

  void removePrefetchToMemory(String url);

  void clearQueuedPrefetchToMemory();

  /**
   * The two setClient overloads accept either this typed callback or an untyped Object.
   */
  interface Client {
    WebResourceResponse shouldInterceptRequest(WebResourceRequest request);
  }


}
