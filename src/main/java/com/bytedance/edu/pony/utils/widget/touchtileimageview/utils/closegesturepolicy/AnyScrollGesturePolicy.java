/*
 * Maps the distance of a drag in either direction to a scale, an opacity and an exit decision,
 * each measured against the content height. No matrix is passed to the constructor. isSupport
 * stores the matrix, records its starting scale and accepts every matrix, so it must run before
 * getScaleValue.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;

public class AnyScrollGesturePolicy extends GestureDismissPolicy {
    private static final float SCALE_MIN_TRANSLATION_FACTOR_VALUE = 1.f;
    private static final float ALPHA_0_TRANSLATION_FACTOR_VALUE = 1.f;
    private static final float EXIT_MIN_TRANSLATION_FACTOR_VALUE = 0.2f;

    /**
     * Stays 0 until isSupport runs. Before that, getScaleValue would interpolate starting from
     * zero.
     */
    private float mInitScaleValue = 0.f;

    public AnyScrollGesturePolicy() {
        super(null);
    }

    @Override
    public boolean isSupport(Matrix matrix) {
        this.matrix = matrix;
        mInitScaleValue = MatrixUtils.scaleValue(this.matrix);
        return true;
    }

    @Override
    public float getScaleValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        float minTranslationValue = contentRect.height() * SCALE_MIN_TRANSLATION_FACTOR_VALUE;
        // Drag progress, capped at 1. With a content height of 1000 and a translation of -250, f
        // is 0.25, so a start scale of 1 and a target of 0.5 give 0.875.
        float f = Math.min(1, Math.abs(translationValue) / minTranslationValue);
        return mInitScaleValue + (targetScaleValue - mInitScaleValue) * f;
    }

    @Override
    public float getAlphaValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        float minTranslationValue = contentRect.height() * ALPHA_0_TRANSLATION_FACTOR_VALUE;
        float f = Math.min(1, Math.abs(translationValue) / minTranslationValue);
        // Opacity falls by the same fraction and reaches 0 after a full content height of drag.
        return 1 - f;
    }

    @Override
    public boolean canExit(PullDownToDismissStyle style, float currentScaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        // Exit needs a drag of a fifth of the content height in either direction, which is 200 for
        // a height of 1000.
        float minTranslationValue = contentRect.height() * EXIT_MIN_TRANSLATION_FACTOR_VALUE;
        return FloatUtils.isGreaterThanEqual(Math.abs(translationValue), minTranslationValue);
    }
}
