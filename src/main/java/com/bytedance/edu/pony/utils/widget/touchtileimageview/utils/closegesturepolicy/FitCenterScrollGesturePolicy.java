/*
 * Ties scale and opacity linearly to drag distance in either direction over one content height,
 * and allows an exit after a tenth of that height. The math matches AnyScrollGesturePolicy, but
 * the matrix arrives through the constructor and its scale is captured there, so no setup call is
 * needed first.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;

public class FitCenterScrollGesturePolicy extends GestureDismissPolicy {
    private static final float SCALE_MIN_TRANSLATION_FACTOR_VALUE = 1.f;
    private static final float ALPHA_0_TRANSLATION_FACTOR_VALUE = 1.f;
    private static final float EXIT_MIN_TRANSLATION_FACTOR_VALUE = 0.1f;

    private float mInitScaleValue = 0.f;

    public FitCenterScrollGesturePolicy(Matrix matrix) {
        super(matrix);
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
    }

    @Override
    public float getScaleValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        float minTranslationValue = contentRect.height() * SCALE_MIN_TRANSLATION_FACTOR_VALUE;
        // With a height of 800 and a translation of 400, f is 0.5, so the result lies halfway
        // between the start scale and the target scale.
        float f = Math.min(1, Math.abs(translationValue) / minTranslationValue);
        return mInitScaleValue + (targetScaleValue - mInitScaleValue) * f;
    }

    @Override
    public float getAlphaValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        float minTranslationValue = contentRect.height() * ALPHA_0_TRANSLATION_FACTOR_VALUE;
        float f = Math.min(1, Math.abs(translationValue) / minTranslationValue);
        // Opacity reaches 0 once the drag covers a full content height in either direction.
        return 1 - f;
    }

    @Override
    public boolean canExit(PullDownToDismissStyle style, float currentScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        // With a height of 800 the threshold is 80. The absolute value lets both upward and
        // downward drags qualify.
        float minTranslationValue = contentRect.height() * EXIT_MIN_TRANSLATION_FACTOR_VALUE;
        return FloatUtils.isGreaterThanEqual(Math.abs(translationValue), minTranslationValue);
    }
}
