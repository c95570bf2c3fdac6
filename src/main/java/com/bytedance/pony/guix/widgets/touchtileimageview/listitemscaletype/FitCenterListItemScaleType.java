/*
 * Fit-centers a picture in a list item. It scales the picture uniformly about its center so it
 * fits fully inside the item, then moves its center onto the item's center.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class FitCenterListItemScaleType implements ListItemScaleType {

    public static final FitCenterListItemScaleType INSTANCE = new FitCenterListItemScaleType();

    @Override
    public Matrix getMatrix(RectF originPictureRect, Rect itemSizeRect) {
        Matrix ret = new Matrix();
        // One over the larger ratio is the smaller item/picture ratio. A 200×100 picture in a
        // 100×100 item gives max(2, 1) = 2, so the scale is 0.5, leaving a 100×50 image with empty
        // bands.
        float maxScale = 1 / Math.max(originPictureRect.width() / (float)itemSizeRect.width(),
                                        originPictureRect.height() / (float)itemSizeRect.height());
        ret.setScale(maxScale, maxScale, originPictureRect.centerX(), originPictureRect.centerY());
        ret.postTranslate(itemSizeRect.centerX() - originPictureRect.centerX(), itemSizeRect.centerY() - originPictureRect.centerY());
        return ret;
    }
}
