/*
 * Mirrors the bottom-anchored policy: only positive translations, meaning downward drags, shrink,
 * fade and dismiss the content. A zero or negative translation keeps the starting scale captured
 * by the constructor and full opacity. The minimum scale is half that start.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;

/**
 * 适用于 宽度填充+居上
 */
public class FitWidthTopScrollGesturePolicy extends GestureDismissPolicy {
    private static final float SCALE_MIN_TRANSLATION_FACTOR_VALUE = 1.f;
    private static final float ALPHA_0_TRANSLATION_FACTOR_VALUE = 1.f;
    private static final float EXIT_MIN_TRANSLATION_FACTOR_VALUE = 0.1f;

    private float mInitScaleValue;

    public FitWidthTopScrollGesturePolicy(Matrix matrix) {
        super(matrix);
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
    }

    @Override
    public float getScaleValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        // A zero or upward translation returns the start scale, so pushing the content up never
        // shrinks it.
        if (translationValue <= 0)
            return mInitScaleValue;
        float minTranslationValue = contentRect.height() * SCALE_MIN_TRANSLATION_FACTOR_VALUE;
        // With a height of 1000 and a translation of 250, f is 0.25, so a start scale of 1 and a
        // target of 0.6 give 0.9.
        float f = Math.min(1, Math.abs(translationValue) / minTranslationValue);
        return mInitScaleValue + (targetScaleValue - mInitScaleValue) * f;
    }

    @Override
    public float getAlphaValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        // Full opacity until the drag goes downward.
        if (translationValue <= 0)
            return 1;
        float minTranslationValue = contentRect.height() * ALPHA_0_TRANSLATION_FACTOR_VALUE;
        float f = Math.min(1, Math.abs(translationValue) / minTranslationValue);
        return 1 - f;
    }

    @Override
    public float getMinScaleValue(RectF viewRect, RectF contentRect) {
        // Independent of the rectangles. A start scale of 3 gives 1.5.
        return mInitScaleValue / 2f;
    }

    @Override
    public boolean canExit(PullDownToDismissStyle style, float currentScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        float minTranslationValue = contentRect.height() * EXIT_MIN_TRANSLATION_FACTOR_VALUE;
        // The raw signed translation is compared, so only downward movement can pass. With a
        // height of 1000 the threshold is 100, so 120 exits and -120 does not.
        return FloatUtils.isGreaterThanEqual(translationValue, minTranslationValue);
    }
}
