/*
 * Drives pull-to-dismiss purely from vertical translation: scale and alpha both fall linearly as
 * the picture's top moves in either direction, bottoming out after one full current height, and
 * exit is allowed after a fifth of that height. The base class gets no matrix here; isSupport
 * supplies it and records the starting scale, so it must run before getScaleValue or the
 * interpolation starts from 0.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;

public class AnyScrollGesturePolicy extends GestureDismissPolicy {
    private static final float ALPHA_0_TRANSLATION_FACTOR_VALUE = 1.0F;
    private static final float SCALE_MIN_TRANSLATION_FACTOR_VALUE = 1.0F;
    private static final float EXIT_MIN_TRANSLATION_FACTOR_VALUE = 0.2F;
    private float mInitScaleValue = 0;

    public AnyScrollGesturePolicy() {
        super(null);
    }

    @Override
    public boolean isSupport(Matrix matrix) {
        // Accepts any matrix, keeping it and its current scale as the point the gesture shrinks
        // from.
        this.matrix = matrix;
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
        return true;
    }

    @Override
    public float getScaleValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        float alpha0TransValue = currentRectF.height() * SCALE_MIN_TRANSLATION_FACTOR_VALUE;
        // Example: height 1000 and a shift of -300 give 0.3, so start 1.0 and minScale 0.5 yield
        // 0.85.
        float scPer = Math.min(1.0F, Math.abs(pictureTopTransY) / alpha0TransValue);
        return mInitScaleValue + (minScale - mInitScaleValue) * scPer;
    }

    @Override
    public float getAlphaValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        float alpha0TransValue = currentRectF.height() * ALPHA_0_TRANSLATION_FACTOR_VALUE;
        return 1.0F - Math.min(1.0F, Math.abs(pictureTopTransY) / alpha0TransValue);
    }

    @Override
    public boolean canExit(PullDownToDismissStyle pullDownToDismissStyle, float currentScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        float exitTransValue = currentRectF.height() * EXIT_MIN_TRANSLATION_FACTOR_VALUE;
        // With height 1000 the threshold is 200, so a move of 300 either way allows exit.
        return FloatUtils.isGreaterThanEqual(Math.abs(pictureTopTransY), exitTransValue);
    }
}
