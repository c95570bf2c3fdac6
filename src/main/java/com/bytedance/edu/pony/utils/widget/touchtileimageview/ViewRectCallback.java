/*
 * Supplies the screen geometry of the view that shows a given data item: subclasses implement
 * captureView, and the rect methods measure that view only when it exists and is attached to a
 * window. Each method that calls PatchProxy.proxy returns the proxy's result when isSupported is
 * set and skips its own body. The remaining getters are default hooks that subclasses can
 * override.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 自己指定ViewRect的容器
 *
 */
public abstract class ViewRectCallback {
    /**
     * Shared by all instances and passed to PatchProxy.proxy on each proxied call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取 展示的View实例
     * @param data 对应数据
     */
    public abstract View captureView(Object data);

    /**
     * 获取ImageView的Rect
     * @param data 对应数据
     */
    public Rect getImageViewRect(Object data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,16895);
        if (result.isSupported) {
            return (Rect)result.result;
        } else {
            // If captureView returns null, or the view is not attached to a window, the result is
            // null.
            return getRectFromImageView(this.captureView(data));
        }
    }

    /**
     * 获取view可见部分的Rect
     * @param data 对应数据
     */
    public Rect getImageViewVisibleRect(Object data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data},this,changeQuickRedirect,false,16896);
        if (result.isSupported) {
            return (Rect)result.result;
        } else {
            View childView = this.captureView(data);
            if (childView == null) {
                return null;
            } else if (!ViewCompat.isAttachedToWindow(childView)) {
                return null;
            } else {
                Rect rect = new Rect();
                // Fills rect in place with the view's visible region in global coordinates.
                childView.getGlobalVisibleRect(rect);
                return rect;
            }
        }
    }

    /**
     * 从ImageView中获取Rect
     * @param imageView 待展示的view
     * @return 返回计算的结果
     */
    private static Rect getRectFromImageView(final View imageView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageView},null,changeQuickRedirect,true,16894);
        if (result.isSupported) {
            return (Rect)result.result;
        } else if (imageView == null) {
            return null;
        } else if (!ViewCompat.isAttachedToWindow(imageView)) {
            return null;
        } else {
            // getLocationOnScreen writes the top-left corner into position[0] (x) and position[1]
            // (y).
            int[] position = new int[2];
            imageView.getLocationOnScreen(position);
            int x = position[0];
            int y = position[1];
            // The size is multiplied by the view's scale factors, and right and bottom are
            // truncated to int; e.g. origin (100, 200), width 300, height 400 and scale 0.5 give
            // Rect(100, 200, 250, 400).
            float w = (float)imageView.getWidth() * imageView.getScaleX();
            float h = (float)imageView.getHeight() * imageView.getScaleY();
            return new Rect(x, y, (int)(x + w), (int)(y + h));
        }
    }

    /**
     * Default hooks return no overlay inset, null mask insets, a non-circular shape and a zero
     * corner radius.
     */
    public int getViewOverlayInsetPixel(Object data) {
        return 0;
    }

    public int[] getMaskInsetPixel(Object data) {
        return null;
    }

    public boolean isCircleView(Object data) {
        return false;
    }

    public float getRoundRectRadius(Object data) {
        return 0.0F;
    }
}
