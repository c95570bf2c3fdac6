/*
 * Fades a fit-center picture as it is pinched below its starting scale and allows dismissal once
 * it shrinks to 80% of the matrix's scale. The starting scale and a floor of half of it are fixed
 * in the constructor; translation and the rectangles are ignored.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;

public class FitCenterScaleGesturePolicy extends GestureDismissPolicy {
    private static final float ALPHA_0_SCALE_FACTOR_VALUE = 0.5F;
    private float mInitScaleValue;
    private float mAlpha0ScaleValue;

    public FitCenterScaleGesturePolicy(Matrix matrix) {
        super(matrix);
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
        mAlpha0ScaleValue = mInitScaleValue * ALPHA_0_SCALE_FACTOR_VALUE;
    }

    @Override
    public float getAlphaValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        // The fade floor is never below half the starting scale, so a smaller minScale is raised
        // to it.
        minScale = Math.max(mAlpha0ScaleValue, minScale);
        if (FloatUtils.isExactlyLessThanEqual(currentScale, minScale)) {
            return 0.0F;
        }
        if (FloatUtils.isExactlyGreaterThan(currentScale, mInitScaleValue)) {
            return 1.0F;
        }
        float scADelta = currentScale - minScale;
        // Example: start 1.0 and minScale 0.4 lift the floor to 0.5; a current scale of 0.75 gives
        // 0.25 / 0.5 = 0.5 alpha.
        return Math.abs(scADelta / minScale);
    }

    @Override
    public boolean canExit(PullDownToDismissStyle pullDownToDismissStyle, float currentScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        // Scale is read from the matrix at each call rather than from mInitScaleValue; a scale of
        // 2.0 puts the exit point at 1.6.
        float scale80P = MatrixUtils.scaleValue(matrix) * 0.8F;
        return FloatUtils.isExactlyLessThanEqual(currentScale, scale80P);
    }
}
