/*
 * Callbacks a touch image view raises for exit, slides, clicks, long clicks, enlarging and alpha
 * changes.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

public interface TouchTileImageViewCallback {
    boolean onExit();

    void onSlideHorizontally(boolean swipeToLeft);

    void onSlideVertically();

    void onSlideToBottom();

    boolean onClick();

    void onLongClick();

    void onScaleLarge();

    void onAlpha(float alpha);
}
