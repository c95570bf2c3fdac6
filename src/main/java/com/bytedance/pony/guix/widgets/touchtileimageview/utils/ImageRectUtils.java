/*
 * Builds matrices that map a source rect onto a destination rect in three ways: covering it,
 * fitting inside it, or scaling from the origin. A helper gives a drawable's intrinsic bounds as a
 * rect. Scale factors come from float division, so a zero-size source yields an infinite or NaN
 * scale rather than an exception.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ImageRectUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Matrix rectToRectCenterCrop(RectF src, RectF dst) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, dst}, null, changeQuickRedirect, true, 17087);
        if (proxyResult.isSupported) {
            return (android.graphics.Matrix) proxyResult.result;
        }
        // The larger ratio makes the scaled source cover dst. For example, src 100x50 into dst
        // 200x200 gives ratios 2 and 4, so the scale is 4 and src grows to 400x200.
        float scale = Math.max(dst.width() / src.width(), dst.height() / src.height());
        Matrix m = new Matrix();
        m.setScale(scale, scale, src.centerX(), src.centerY());
        // Scaling about src's centre keeps that centre fixed, and the post-translation then moves
        // it onto dst's centre.
        m.postTranslate(dst.centerX() - src.centerX(), dst.centerY() - src.centerY());
        return m;
    }

    public static Matrix rectToRectCenterFit(RectF src, RectF dst) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, dst}, null, changeQuickRedirect, true, 17088);
        if (proxyResult.isSupported) {
            return (Matrix) proxyResult.result;
        }
        // The smaller ratio keeps the source inside dst: the same 100x50 into 200x200 gives scale
        // 2, a 200x100 image.
        float scale = Math.min(dst.width() / src.width(), dst.height() / src.height());
        Matrix m = new Matrix();
        m.setScale(scale, scale, src.centerX(), src.centerY());
        m.postTranslate(dst.centerX() - src.centerX(), dst.centerY() - src.centerY());
        return m;
    }

    public static Matrix rectToRectTop(RectF src, RectF dst) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src, dst}, null, changeQuickRedirect, true, 17086);
        if (proxyResult.isSupported) {
            return (Matrix) proxyResult.result;
        }
        float scale = Math.min(dst.width() / src.width(), dst.height() / src.height());
        Matrix m = new Matrix();
        // Scales about (0,0) with no translation, so the result meets dst's top-left corner only
        // when both rects start at the origin.
        m.setScale(scale, scale, 0.0f, 0.0f);
        return m;
    }

    public static RectF rectFFromDrawable(Drawable d) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{d}, null, changeQuickRedirect, true, 17089);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // A drawable with no intrinsic size reports -1, which gives a rect with negative width or
        // height.
        return new RectF(0.0f, 0.0f, (float) d.getIntrinsicWidth(), (float) d.getIntrinsicHeight());
    }
}
