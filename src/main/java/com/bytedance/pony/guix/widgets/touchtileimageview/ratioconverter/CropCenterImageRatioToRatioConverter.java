/*
 * Derives a matrix for the from rect from the matrix built for the to rect. It post-scales by the
 * height ratio about the to rect's center, then moves that center onto the from rect's center.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.ratioconverter;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRatioToRatioConverter;

public class CropCenterImageRatioToRatioConverter implements ImageRatioToRatioConverter {

    public static final CropCenterImageRatioToRatioConverter INSTANCE = new CropCenterImageRatioToRatioConverter();

    @Override
    public Matrix getFromMatrix(RectF from, RectF to, Matrix toMatrixTarget) {
        float dx = from.centerX() - to.centerX();
        float dy = from.centerY() - to.centerY();
        float scale = from.height() / to.height();
        // Works on a copy, so the caller's toMatrixTarget is not modified.
        Matrix ret = new Matrix(toMatrixTarget);
        // A from height of 400 and a to height of 200 give a scale of 2 on both axes.
        ret.postScale(scale, scale, to.centerX(), to.centerY());
        ret.postTranslate(dx, dy);
        return ret;
    }
}
