/*
 * Immutable value holding whether the render process crashed and its renderer priority, both fixed
 * at construction and exposed through read-only accessors.
 */
package com.bytedance.lynx.webview.glue;

public class TTRenderProcessGoneDetail {
  private final boolean mDidCrash;
  private final int mRendererPriority;

  public TTRenderProcessGoneDetail(boolean didCrash, int rendererPriority) {
    mDidCrash = didCrash;
    mRendererPriority = rendererPriority;
  }

  public boolean didCrash() {
    return mDidCrash;
  }

  public int rendererPriority() {
    return mRendererPriority;
  }
}
