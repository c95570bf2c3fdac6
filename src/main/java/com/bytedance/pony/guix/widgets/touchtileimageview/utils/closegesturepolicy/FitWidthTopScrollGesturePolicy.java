/*
 * Handles dismiss dragging for a width-fitted picture where only downward movement, a positive top
 * translation, shrinks and fades it. Upward or zero shift returns the starting scale and full
 * opacity. Positive shift moves linearly toward minScale and transparency over one current height.
 * Exit requires a downward shift of a tenth of that height, and the minimum scale offered is half
 * the starting scale read from the constructor's matrix.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;

public class FitWidthTopScrollGesturePolicy extends GestureDismissPolicy {
    private static final float ALPHA_0_TRANSLATION_FACTOR_VALUE = 1.0F;
    private static final float SCALE_MIN_TRANSLATION_FACTOR_VALUE = 1.0F;
    private static final float EXIT_MIN_TRANSLATION_FACTOR_VALUE = 0.1F;
    private float mInitScaleValue = 0;

    public FitWidthTopScrollGesturePolicy(Matrix matrix) {
        super(matrix);
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
    }

    @Override
    public float getScaleValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        if (pictureTopTransY <= 0F) {
            return mInitScaleValue;
        }
        float alpha0TransValue = currentRectF.height() * SCALE_MIN_TRANSLATION_FACTOR_VALUE;
        // Example: height 1200 and a shift of 300 give 0.25; start 2.0 with minScale 1.0 yields
        // 1.75.
        float scPer = Math.min(1.0F, Math.abs(pictureTopTransY) / alpha0TransValue);
        return mInitScaleValue + (minScale - mInitScaleValue) * scPer;
    }

    @Override
    public float getAlphaValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        if (pictureTopTransY <= 0F) {
            return 1.0F;
        }
        float alpha0TransValue = currentRectF.height() * ALPHA_0_TRANSLATION_FACTOR_VALUE;
        // The same 300-of-1200 shift leaves alpha 0.75; 1200 or more makes it fully transparent.
        return 1.0F - Math.min(1.0F, Math.abs(pictureTopTransY) / alpha0TransValue);
    }

    @Override
    public float getMinScaleValue(RectF initRectF, RectF currentRectF) {
        // A start of 2.0 offers 1.0 as the minimum.
        return mInitScaleValue / 2F;
    }

    @Override
    public boolean canExit(PullDownToDismissStyle pullDownToDismissStyle, float currentScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        float exitTransValue = currentRectF.height() * EXIT_MIN_TRANSLATION_FACTOR_VALUE;
        // No absolute value is taken, so an upward, negative drag never passes; with height 1200
        // the limit is 120.
        return FloatUtils.isGreaterThanEqual(pictureTopTransY, exitTransValue);
    }
}
