/*
 * Crop-centers a picture in a list item. It scales the picture uniformly about its center so it
 * covers the item, then moves its center onto the item's center.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class CropCenterListItemScaleType implements ListItemScaleType {

    public static final CropCenterListItemScaleType INSTANCE = new CropCenterListItemScaleType();

    @Override
    public Matrix getMatrix(RectF originPictureRect, Rect itemSizeRect) {
        Matrix ret = new Matrix();
        // One over the smaller ratio is the larger item/picture ratio. A 200×100 picture in a
        // 100×100 item gives min(2, 1) = 1, so the scale is 1 and the extra width overflows.
        float minScale = 1f / Math.min(originPictureRect.width() / (float)itemSizeRect.width(),
                                       originPictureRect.height() / (float)itemSizeRect.height());
        ret.setScale(minScale, minScale, originPictureRect.centerX(), originPictureRect.centerY());
        ret.postTranslate(itemSizeRect.centerX() - originPictureRect.centerX(), itemSizeRect.centerY() - originPictureRect.centerY());
        return ret;
    }
}
