/*
 * Builds a pure translation that moves the target rect's center onto the origin rect's center,
 * leaving its size unchanged.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem;

import android.graphics.Matrix;
import android.graphics.RectF;

public class FullMatrixItem implements MatrixItem {

    private final Matrix mMatrix;

    public FullMatrixItem(RectF originPictureRect, RectF targetPictureRect) {
        float dx = originPictureRect.centerX() - targetPictureRect.centerX();
        float dy = originPictureRect.centerY() - targetPictureRect.centerY();
        mMatrix = new Matrix();
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public Matrix getMatrix() {
        return mMatrix;
    }
}
