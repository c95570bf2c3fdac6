/*
 * Derives opacity from the current zoom scale rather than from drag distance, and allows an exit
 * once the content has shrunk enough. The constructor records the matrix's starting scale and half
 * of that scale.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.closegesturepolicy;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.PullDownToDismissStyle;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.GestureDismissPolicy;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;

public class FitCenterScaleGesturePolicy extends GestureDismissPolicy {
    private static final float ALPHA_0_SCALE_FACTOR_VALUE = 1 / 2f;

    private float mInitScaleValue;
    private float mAlpha0ScaleValue;

    public FitCenterScaleGesturePolicy(Matrix matrix) {
        super(matrix);
        mInitScaleValue = MatrixUtils.scaleValue(matrix);
        mAlpha0ScaleValue = mInitScaleValue * ALPHA_0_SCALE_FACTOR_VALUE;
    }

    @Override
    public float getAlphaValue(float currentScaleValue, float targetScaleValue, RectF viewRect, RectF contentRect, float tanslationValue) {
        // The fade floor is the larger of half the start scale and the target. With a start of 2
        // and a target of 0.5, f is 1, so a scale of 1.5 gives an alpha of 0.5, and anything above
        // 2 gives 1.
        float f = Math.max(mAlpha0ScaleValue, targetScaleValue);
        if (FloatUtils.isExactlyLessThanEqual(currentScaleValue, f)) {
            return 0.f;
        } else if (FloatUtils.isExactlyGreaterThan(currentScaleValue, mInitScaleValue)) {
            return 1.f;
        } else {
            return Math.abs((currentScaleValue - f) / f);
        }
    }

    @Override
    public boolean canExit(PullDownToDismissStyle style, float scaleValue, RectF viewRect, RectF contentRect, float translationValue) {
        // Reads the matrix scale on every call instead of using the recorded start. Exit is
        // allowed at 80 percent of that scale or less, which is 1.6 for a scale of 2.
        float targetScale = MatrixUtils.scaleValue(matrix);
        float factor = 0.8f;
        return FloatUtils.isExactlyLessThanEqual(scaleValue, factor * targetScale);
    }
}
