/*
 * Builds a matrix that scales the target rect to the origin's width and aligns its bottom edge
 * with the origin's bottom.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem;

import android.graphics.Matrix;
import android.graphics.RectF;

public class FitWidthBottomMatrixItem implements MatrixItem {

    private final Matrix mMatrix;

    public FitWidthBottomMatrixItem(RectF originPictureRect, RectF targetPictureRect) {
        float minScale = Math.min(originPictureRect.width() / targetPictureRect.width(),
                                  originPictureRect.height() / targetPictureRect.height());
        float dx = originPictureRect.centerX() - targetPictureRect.centerX();
        float dy = originPictureRect.centerY() - targetPictureRect.centerY();
        mMatrix = new Matrix();
        // Uniform width ratio about (0,0), so the horizontal position is scaled too and not
        // re-aligned afterwards.
        mMatrix.setScale(originPictureRect.width() / targetPictureRect.width(), originPictureRect.width() / targetPictureRect.width(), 0f, 0f);
        RectF scaledRect = new RectF();
        // Maps the target first to learn where its bottom lands after scaling. That is needed for
        // the vertical shift that follows.
        mMatrix.mapRect(scaledRect, targetPictureRect);
        // A target from 0 to 100 scaled by 2 ends at 200; with an origin bottom of 150, it shifts
        // up by 50.
        mMatrix.postTranslate(0, originPictureRect.bottom - scaledRect.bottom);
    }

    @Override
    public Matrix getMatrix() {
        return mMatrix;
    }
}
