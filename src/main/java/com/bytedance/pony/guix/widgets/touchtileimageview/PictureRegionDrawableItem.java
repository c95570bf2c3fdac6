/*
 * Wraps a region-decoder drawable for clipping and round corners, with the holder view as
 * callback, and maps it onto the thumbnail rectangle with center crop only. recycle2 recycles the
 * inner decoder; DrawableItemList calls it before dropping or replacing this item.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.BitmapRegionDecoderDrawable;
import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.ClipAndRoundCornerSupportDrawable;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.ImageRectUtils;

class PictureRegionDrawableItem {
    final Matrix matrix;
    final ClipAndRoundCornerSupportDrawable<BitmapRegionDecoderDrawable> drawable;

    PictureRegionDrawableItem(
            BitmapRegionDecoderDrawable drawable,
            View holderView,
            RectF thumbnailRectF) {

        // Assigned before computeMatrix, which measures this.drawable.
        this.drawable = new ClipAndRoundCornerSupportDrawable<>(drawable);
        this.drawable.setCallback(holderView);
        matrix = computeMatrix(thumbnailRectF);
    }

    private Matrix computeMatrix(RectF thumbnailRectF) {
        return ImageRectUtils.rectToRectCenterCrop(ImageRectUtils.rectFFromDrawable(this.drawable), new RectF(thumbnailRectF));
    }

    /**
     * Recycles the inner decoder, while the wrapper and matrix stay referenced.
     */
    void recycle2() {
        drawable.getWrapDrawable().recycle();
    }
}
