/*
 * Applies the scroll-driven shrink, fade and exit only to negative translations, meaning upward
 * drags. A zero or positive translation keeps the starting scale captured by the constructor and
 * full opacity. The minimum scale is fixed at half that start, whatever the rectangles are.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;

/**
 * 适用于 宽度填充+居下
 */
public class FitWidthBottomScrollGesturePolicy extends GestureDismissPolicy {


    private static final float SCALE_MIN_TRANSLATION_FACTOR_VALUE = 1.f;
    private static final float ALPHA_0_TRANSLATION_FACTOR_VALUE = 1.f;
    private static final float EXIT_MIN_TRANSLATION_FACTOR_VALUE = 0.1f;

    private float mInitScaleValue;

    public FitWidthBottomScrollGesturePolicy(Matrix matrix) {
        super(matrix);
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
    }

    @Override
    public float getScaleValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        // A zero or downward translation leaves the scale untouched, so dragging down never
        // shrinks the content.
        if (translationValue >= 0)
            return mInitScaleValue;
        float minTranslationValue = contentRect.height() * SCALE_MIN_TRANSLATION_FACTOR_VALUE;
        // With a height of 1000 and a translation of -500, f is 0.5, so a start scale of 1 and a
        // target of 0.4 give 0.7.
        float f = Math.min(1, Math.abs(translationValue) / minTranslationValue);
        return mInitScaleValue + (targetScaleValue - mInitScaleValue) * f;
    }

    @Override
    public float getAlphaValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        if (translationValue >= 0)
            return 1.f;
        float minTranslationValue = contentRect.height() * ALPHA_0_TRANSLATION_FACTOR_VALUE;
        float f = Math.min(1, Math.abs(translationValue) / minTranslationValue);
        return 1 - f;
    }

    @Override
    public float getMinScaleValue(RectF viewRect, RectF contentRect) {
        // Ignores both rectangles. A start scale of 2 gives a minimum of 1.
        return mInitScaleValue / 2f;
    }

    @Override
    public boolean canExit(PullDownToDismissStyle style, float currentScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        float minTranslationValue = contentRect.height() * EXIT_MIN_TRANSLATION_FACTOR_VALUE;
        // Negating the translation means only upward movement can pass. With a height of 1000 the
        // threshold is 100, so -150 exits and +150 does not.
        return FloatUtils.isGreaterThanEqual(-translationValue, minTranslationValue);
    }
}
