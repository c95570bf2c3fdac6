package com.bytedance.pony.guix.widgets.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class FitTopListItemScaleType implements ListItemScaleType {

    public static final FitTopListItemScaleType INSTANCE = new FitTopListItemScaleType();

    @Override
    public Matrix getMatrix(RectF originPictureRect, Rect itemSizeRect) {
        Matrix ret = new Matrix();
        // Width-only scale pivoting at the picture's top-left. Width matches the item, and height
        // follows the aspect ratio, so it may overflow or fall short.
        float maxScale = (float)itemSizeRect.width() / originPictureRect.width();
        ret.setScale(maxScale, maxScale, originPictureRect.left, originPictureRect.top);
        ret.postTranslate(itemSizeRect.left-originPictureRect.left, itemSizeRect.top-originPictureRect.top);
        return ret;
    }
}
