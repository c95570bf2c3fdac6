/*
 * Converts an image rect and a source rect into a Matrix, given a background matrix.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import android.graphics.Matrix;
import android.graphics.RectF;

public interface ImageRatioToRatioConverter {
    Matrix getFromMatrix(RectF imageRect, RectF fromRect, Matrix backGround);
}
