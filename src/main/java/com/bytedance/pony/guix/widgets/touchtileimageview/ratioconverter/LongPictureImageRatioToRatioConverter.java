package com.bytedance.pony.guix.widgets.touchtileimageview.ratioconverter;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.ImageRatioToRatioConverter;

/**
 * Adapts the to rect's matrix to the from rect without scaling. It only shifts the copy vertically
 * by half the height difference.
 */
public class LongPictureImageRatioToRatioConverter implements ImageRatioToRatioConverter {

    public static final LongPictureImageRatioToRatioConverter INSTANCE = new LongPictureImageRatioToRatioConverter();

    @Override
    public Matrix getFromMatrix(RectF from, RectF to, Matrix toMatrixTarget) {
        float dx = 0;
        // A to height of 1000 and a from height of 600 give 200, so the picture moves up by 200.
        float dy = (to.height() - from.height()) / 2;
        Matrix ret = new Matrix(toMatrixTarget);
        ret.postTranslate(dx, -dy);
        return ret;
    }
}
