/*
 * Looks up a view by key through the abstract getView and returns on-screen rectangles for it.
 * getImageViewRect combines the screen location with the size scaled by the view's scale factors.
 * getImageViewVisibleRect returns the globally visible part. Both return null when the view is
 * null or not attached to a window. The remaining methods return defaults (zero radius, no insets,
 * not circular) for subclasses to override.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class ViewRectCallback {

    protected abstract View getView(Object key);

    public Rect getImageViewRect(Object key) {
        return getRectFromImageView(getView(key));
    }

    public Rect getImageViewVisibleRect(Object key) {
        View imageView = getView(key);
        if (imageView == null) {
            return null;
        }
        if (!ViewCompat.isAttachedToWindow(imageView)) {
            return null;
        }
        Rect visibleRect = new Rect();
        imageView.getGlobalVisibleRect(visibleRect);
        return visibleRect;
    }

    public float getRoundRectRadius(Object key) {
        return 0;
    }

    public int[] getMaskInsetPixel(Object key) {
        return null;
    }

    public int getViewOverlayInsetPixel(Object key) {
        return 0;
    }

    public boolean isCircleView(Object key) {
        return false;
    }

    private static Rect getRectFromImageView(View imageView) {
        if (imageView == null) {
            return null;
        }
        if (!ViewCompat.isAttachedToWindow(imageView)) {
            return null;
        }
        int[] points = new int[2];
        imageView.getLocationOnScreen(points);
        int x = points[0];
        int y = points[1];
        // The width and height are multiplied by the view's scale and then truncated. For example,
        // x = 100, width 200 and scaleX 0.5 give right = 200.
        return new Rect(x, y, (int) (x + imageView.getWidth() * imageView.getScaleX()), (int) (y + imageView.getHeight() * imageView.getScaleY()));
    }
}
