/*
 * Singleton mapping displayRect onto itemRect fit-center style. It scales uniformly about the
 * display center so the result fits inside itemRect, then moves the two centers together.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class FitCenterListItemScaleType implements ListItemScaleType {
    public static final FitCenterListItemScaleType INSTANCE = new FitCenterListItemScaleType();

    @Override
    public Matrix getMatrix(RectF displayRect, Rect itemRect) {
        // 生成映射到按比例填充之后的itemRect上面的
        Matrix displayRectToItemRectMatrix = new Matrix();
        final float scale = displayRect.width() / itemRect.width();
        final float scale1 = displayRect.height() / itemRect.height();
        // The larger ratio gives the smaller factor. A 200x100 display into a 100x100 item gives
        // ratios 2 and 1, so the factor is 0.5: 100x50 leaving 25 above and below.
        final float scaleFactor = 1.0f / Math.max(scale, scale1);
        displayRectToItemRectMatrix.setScale(scaleFactor, scaleFactor, displayRect.centerX(), displayRect.centerY());
        displayRectToItemRectMatrix.postTranslate(itemRect.centerX() - displayRect.centerX(), itemRect.centerY() - displayRect.centerY());

        return displayRectToItemRectMatrix;
    }
}
