/*
 * Handles dismiss dragging for a width-fitted picture where only upward movement, a negative top
 * translation, counts. Downward or zero shift keeps the starting scale and full opacity. Upward
 * shift scales toward minScale and fades linearly over one current height, and exit needs an
 * upward move of a tenth of that height. The smallest scale offered is half the starting scale
 * taken from the constructor's matrix.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.pony.guix.widgets.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;

public class FitWidthBottomScrollGesturePolicy extends GestureDismissPolicy {
    private static final float ALPHA_0_TRANSLATION_FACTOR_VALUE = 1.0F;
    private static final float SCALE_MIN_TRANSLATION_FACTOR_VALUE = 1.0F;
    private static final float EXIT_MIN_TRANSLATION_FACTOR_VALUE = 0.1F;
    private float mInitScaleValue = 0;

    public FitWidthBottomScrollGesturePolicy(Matrix matrix) {
        super(matrix);
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
    }

    @Override
    public float getScaleValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        if (pictureTopTransY >= 0F) {
            return mInitScaleValue;
        }
        float alpha0TransValue = currentRectF.height() * SCALE_MIN_TRANSLATION_FACTOR_VALUE;
        float scPer = Math.min(1.0F, Math.abs(pictureTopTransY) / alpha0TransValue);
        // Example: height 1000 and a shift of -250 give 0.25, so start 1.0 with minScale 0.5
        // yields 0.875.
        return mInitScaleValue + (minScale - mInitScaleValue) * scPer;
    }

    @Override
    public float getAlphaValue(float currentScale, float minScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        if (pictureTopTransY >= 0F) {
            return 1.0F;
        }
        float alpha0TransValue = currentRectF.height() * ALPHA_0_TRANSLATION_FACTOR_VALUE;
        // A shift of -1000 or beyond makes the picture fully transparent.
        return 1.0F - Math.min(1.0F, Math.abs(pictureTopTransY) / alpha0TransValue);
    }

    @Override
    public float getMinScaleValue(RectF initRectF, RectF currentRectF) {
        // Half the starting scale regardless of the rectangles; a start of 1.0 gives 0.5.
        return mInitScaleValue / 2F;
    }

    @Override
    public boolean canExit(PullDownToDismissStyle pullDownToDismissStyle, float currentScale, RectF initRectF, RectF currentRectF, float pictureTopTransY) {
        // Negating makes upward movement positive, so a downward drag never reaches the threshold;
        // with height 1000, a shift of -150 passes the limit of 100 while +150 does not.
        pictureTopTransY = -pictureTopTransY;
        float exitTransValue = currentRectF.height() * EXIT_MIN_TRANSLATION_FACTOR_VALUE;
        return FloatUtils.isGreaterThanEqual(pictureTopTransY, exitTransValue);
    }
}
