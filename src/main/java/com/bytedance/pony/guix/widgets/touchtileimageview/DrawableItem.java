/*
 * Pairs a drawable, wrapped for clipping and round corners with the holder view as its callback,
 * with a fixed matrix. That matrix maps the drawable's own rectangle onto the thumbnail rectangle,
 * and it is computed once in the constructor, using the chosen ThumbnailRelativePositionType to
 * pick crop, fit or top alignment.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.ClipAndRoundCornerSupportDrawable;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.ImageRectUtils;

class DrawableItem {
    final Matrix matrix;
    final ClipAndRoundCornerSupportDrawable<Drawable> drawable;

    DrawableItem(Drawable drawable, View holderView, RectF thumbnailRectF, ThumbnailRelativePositionType thumbnailRelativePositionType) {
        // The wrapper must be assigned before computeMatrix, because computeMatrix measures
        // this.drawable.
        this.drawable = new ClipAndRoundCornerSupportDrawable<>(drawable);
        this.drawable.setCallback(holderView);
        matrix = computeMatrix(thumbnailRectF, thumbnailRelativePositionType);
    }

    /**
     * NONE maps with center crop, CENTER with center fit and TOP with top alignment. Each call
     * passes a copy of the thumbnail rectangle. All three enum constants are handled, so only a
     * null type reaches the exception.
     */
    private Matrix computeMatrix(RectF thumbnailRectF, ThumbnailRelativePositionType thumbnailRelativePositionType) {
        RectF drawableRectF = ImageRectUtils.rectFFromDrawable(this.drawable);
        if (thumbnailRelativePositionType == ThumbnailRelativePositionType.NONE) {
            return ImageRectUtils.rectToRectCenterCrop(drawableRectF, new RectF(thumbnailRectF));
        } else if (thumbnailRelativePositionType == ThumbnailRelativePositionType.CENTER) {
            return ImageRectUtils.rectToRectCenterFit(drawableRectF, new RectF(thumbnailRectF));
        } else if (thumbnailRelativePositionType == ThumbnailRelativePositionType.TOP) {
            return ImageRectUtils.rectToRectTop(drawableRectF, new RectF(thumbnailRectF));
        } else {
            throw new IllegalArgumentException("unknown thumbnail scale position");
        }
    }
}
