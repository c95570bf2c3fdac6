/*
 * Maps vertical drag on a fit-center picture to scale, alpha and exit. Scale and alpha move
 * linearly with how far the picture's top has shifted, in either direction, reaching minScale and
 * full transparency at one current height. Dismissal is allowed past a tenth of that height. The
 * starting scale comes from the matrix given to the constructor.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;

public class FitCenterScrollGesturePolicy extends GestureDismissPolicy {
    private static final float ALPHA_0_TRANSLATION_FACTOR_VALUE = 1.0F;
    private static final float SCALE_MIN_TRANSLATION_FACTOR_VALUE = 1.0F;
    private static final float EXIT_MIN_TRANSLATION_FACTOR_VALUE = 0.1F;
    private float mInitScaleValue = 0;

    public FitCenterScrollGesturePolicy(Matrix matrix) {
        super(matrix);
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
    }

    @Override
    public float getScaleValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        float alpha0TransValue = currentRectF.height() * SCALE_MIN_TRANSLATION_FACTOR_VALUE;
        // Fraction of the full travel, capped at 1; height 800 and a shift of 200 give 0.25, so
        // start 1.0 and minScale 0.6 yield 0.9.
        float scPer = Math.min(1.0F, Math.abs(pictureTopTransY) / alpha0TransValue);
        return mInitScaleValue + (minScale - mInitScaleValue) * scPer;
    }

    @Override
    public float getAlphaValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        float alpha0TransValue = currentRectF.height() * ALPHA_0_TRANSLATION_FACTOR_VALUE;
        // Alpha drops by the same fraction, so the 200-of-800 shift leaves 0.75; 800 or more makes
        // it fully transparent.
        return 1.0F - Math.min(1.0F, Math.abs(pictureTopTransY) / alpha0TransValue);
    }

    @Override
    public boolean canExit(PullDownToDismissStyle pullDownToDismissStyle, float currentScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        float exitTransValue = currentRectF.height() * EXIT_MIN_TRANSLATION_FACTOR_VALUE;
        // Direction does not matter; with height 800, a shift of 80 either way allows exit.
        return FloatUtils.isGreaterThanEqual(Math.abs(pictureTopTransY), exitTransValue);
    }
}
