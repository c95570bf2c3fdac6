/*
 * Builds, once at construction, a matrix that maps the target rect onto the origin rect in
 * crop-center fashion. It scales the target uniformly about its center until it covers the origin,
 * then moves the target's center onto the origin's center.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem;

import android.graphics.Matrix;
import android.graphics.RectF;

public class CropCenterMatrixItem implements MatrixItem {

    private final Matrix mMatrix;

    public CropCenterMatrixItem(RectF originPictureRect, RectF targetPictureRect) {
        float minScale = Math.min(originPictureRect.width() / targetPictureRect.width(),
                                  originPictureRect.height() / targetPictureRect.height());
        float dx = originPictureRect.centerX() - targetPictureRect.centerX();
        float dy = originPictureRect.centerY() - targetPictureRect.centerY();

        mMatrix = new Matrix();
        // Taking the larger origin/target ratio makes the scaled target cover the origin on both
        // axes. An origin of 200×100 and a target of 100×100 give 2, making the target 200×200.
        float scale = Math.max(originPictureRect.width() / targetPictureRect.width(),
                               originPictureRect.height() / targetPictureRect.height());
        mMatrix.setScale(scale, scale, targetPictureRect.centerX(), targetPictureRect.centerY());
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public Matrix getMatrix() {
        return mMatrix;
    }

}
