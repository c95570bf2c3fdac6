/*
 * Pairs a drawable, wrapped so it can be clipped and corner-rounded, with a fixed matrix that
 * places it in a render rect. The constructor wraps the drawable, points its callback at the given
 * view, and computes the matrix once. The chosen thumbnail position type selects the mapping:
 * center crop for NONE, center fit for CENTER, top alignment for TOP.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.ClipAndRoundCornerSupportDrawable;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.ImageRectUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class DrawableItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ClipAndRoundCornerSupportDrawable<Drawable> clipDrawable;

    final Matrix matrix;

    DrawableItem(Drawable drawable, View callback, RectF rendRect, ThumbnailRelativePositionType thumbnailRelativePositionType) {
        this.clipDrawable = new ClipAndRoundCornerSupportDrawable<>(drawable);
        // The callback view receives the wrapped drawable's invalidation requests.
        this.clipDrawable.setCallback(callback);
        // Must run after clipDrawable is assigned, because computeMatrix measures clipDrawable.
        this.matrix = computeMatrix(rendRect, thumbnailRelativePositionType);
    }

    private Matrix computeMatrix(RectF rendRect, ThumbnailRelativePositionType thumbnailRelativePositionType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rendRect, thumbnailRelativePositionType}, this, changeQuickRedirect, false, 16574);
        if (proxy.isSupported) {
            return (Matrix) proxy.result;
        }
        // The source rect comes from the wrapped drawable, not from the raw drawable passed in.
        RectF drawableRect = ImageRectUtils.rectFFromDrawable(clipDrawable);
        if (thumbnailRelativePositionType == ThumbnailRelativePositionType.NONE) {
            // rendRect is copied before each mapping call, so the caller's rect is passed only as
            // a copy.
            return ImageRectUtils.rectToRectCenterCrop(drawableRect, new RectF(rendRect));
        } else if (thumbnailRelativePositionType == ThumbnailRelativePositionType.CENTER) {
            return ImageRectUtils.rectToRectCenterFit(drawableRect, new RectF(rendRect));
        } else if (thumbnailRelativePositionType == ThumbnailRelativePositionType.TOP) {
            return ImageRectUtils.rectToRectTop(drawableRect, new RectF(rendRect));
        } else {
            // A null type also ends up here, since every == comparison against it fails.
            throw new IllegalArgumentException("unknown thumbnail scale position");
        }
    }
}
