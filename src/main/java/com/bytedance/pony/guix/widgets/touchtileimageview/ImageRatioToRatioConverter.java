/*
 * Callback that derives a "from" matrix from a clip-ratio rectangle and an image-ratio rectangle,
 * given the output matrix outFrom.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.graphics.Matrix;
import android.graphics.RectF;

public interface ImageRatioToRatioConverter {
    Matrix getFromMatrix(RectF initRatioRectFClip, RectF imageRatioRectF, Matrix outFrom);
}
