/*
 * Builds a matrix that scales the target rect uniformly to the origin's width about (0,0), with no
 * translation. A target at (0,0) therefore keeps its top-left at (0,0).
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem;

import android.graphics.Matrix;
import android.graphics.RectF;

public class FitWidthTopMatrixItem implements MatrixItem {

    private final Matrix mMatrix;

    public FitWidthTopMatrixItem(RectF originPictureRect, RectF targetPictureRect) {
        float minScale = Math.min(originPictureRect.width() / targetPictureRect.width(),
                                  originPictureRect.height() / targetPictureRect.height());
        float dx = originPictureRect.centerX() - targetPictureRect.centerX();
        float dy = originPictureRect.centerY() - targetPictureRect.centerY();
        mMatrix = new Matrix();
        mMatrix.setScale(originPictureRect.width() / targetPictureRect.width(), originPictureRect.width() / targetPictureRect.width(), 0f, 0f);
    }

    @Override
    public Matrix getMatrix() {
        return mMatrix;
    }
}
