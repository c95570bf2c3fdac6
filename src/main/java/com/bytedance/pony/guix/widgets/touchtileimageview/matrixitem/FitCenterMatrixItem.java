/*
 * Builds, once at construction, a matrix that fits the target rect inside the origin rect. It
 * scales uniformly by the smaller origin/target ratio about the target's center, then shifts the
 * target's center onto the origin's center.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem;

import android.graphics.Matrix;
import android.graphics.RectF;

public class FitCenterMatrixItem implements MatrixItem {

    private final Matrix mMatrix;

    public FitCenterMatrixItem(RectF originPictureRect, RectF targetPictureRect) {
        float minScale = Math.min(originPictureRect.width() / targetPictureRect.width(),
                                  originPictureRect.height() / targetPictureRect.height());
        float dx = originPictureRect.centerX() - targetPictureRect.centerX();
        float dy = originPictureRect.centerY() - targetPictureRect.centerY();
        mMatrix = new Matrix();
        // An origin of 200×100 and a target of 100×100 give min(2, 1) = 1, so the target stays
        // 100×100, centered.
        mMatrix.setScale(minScale, minScale, targetPictureRect.centerX(), targetPictureRect.centerY());
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public Matrix getMatrix() {
        return mMatrix;
    }
}
