package com.bytedance.pony.guix.widgets.touchtileimageview.ratioconverter;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRatioToRatioConverter;

/**
 * Adapts the to rect's matrix to the from rect by scaling uniformly with the width ratio about the
 * to rect's center. It then shifts only vertically so the two centers share a height.
 */
public class DefaultToLongPictureRatioConverter implements ImageRatioToRatioConverter {
    public static final DefaultToLongPictureRatioConverter INSTANCE = new DefaultToLongPictureRatioConverter();

    @Override
    public Matrix getFromMatrix(RectF from, RectF to, Matrix toMatrixTarget) {
        float scaleW = from.width() / to.width();
        // Horizontal shift stays zero; scaling about the to center keeps the horizontal center
        // where it was.
        float dx = 0;
        float dy = from.centerY() - to.centerY();

        Matrix ret = new Matrix(toMatrixTarget);
        ret.postScale(scaleW, scaleW, to.centerX(), to.centerY());
        ret.postTranslate(dx, dy);
        return ret;
    }
}
