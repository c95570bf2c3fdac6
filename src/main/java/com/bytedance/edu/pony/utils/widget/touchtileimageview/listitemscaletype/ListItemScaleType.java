/*
 * Strategy that builds a Matrix mapping a display rectangle into a list item's rectangle.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.listitemscaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public interface ListItemScaleType {
    Matrix getMatrix(RectF displayRect, Rect itemRect);
}
