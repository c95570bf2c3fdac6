/*
 * Singleton mapping displayRect onto itemRect by width alone. It scales about the display's
 * top-left corner, then moves that corner onto itemRect's top-left, so the height may fall short
 * of itemRect's bottom or run past it.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class FitTopListItemScaleType implements ListItemScaleType {
    public static final FitTopListItemScaleType INSTANCE = new FitTopListItemScaleType();

    @Override
    public Matrix getMatrix(RectF displayRect, Rect itemRect) {
        // 按宽度缩放并对齐到itemRect的左上角
        Matrix displayRectToItemRectMatrix = new Matrix();
        // A 200x300 display into a 100x100 item gives 0.5, a 100x150 result that runs 50 past the
        // bottom.
        final float scale = itemRect.width() / displayRect.width();
        displayRectToItemRectMatrix.setScale(scale, scale, displayRect.left, displayRect.top);
        displayRectToItemRectMatrix.postTranslate(itemRect.left - displayRect.left, itemRect.top - displayRect.top);

        return displayRectToItemRectMatrix;
    }
}
