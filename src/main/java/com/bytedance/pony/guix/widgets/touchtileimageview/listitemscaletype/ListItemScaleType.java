/*
 * Contract for turning a picture rect and the item's allotted size into the matrix that draws the
 * picture in that item.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public interface ListItemScaleType {
    /**
     *
     * @param originPictureRect： 外界传递的图片的位置RectF
     * @param itemSizeRect： TouchTileImageView在Canvas中拥有的分配的大小
     */
    Matrix getMatrix(RectF originPictureRect, Rect itemSizeRect);
}
