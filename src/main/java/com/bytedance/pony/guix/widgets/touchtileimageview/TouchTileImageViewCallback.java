/*
 * Listener for clicks, long clicks, slides, exit, alpha changes and scale-up events; onClick and
 * onExit return a boolean.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

public interface TouchTileImageViewCallback {
    boolean onClick();
    void onLongClick();
    void onSlideHorizontally(boolean next);
    void onSlideVertically();
    void onSlideToBottom();
    boolean onExit();
    void onAlpha(float alpha);
    void onScaleLarge();
    void onScaleLargeByDoubleClick();
}
