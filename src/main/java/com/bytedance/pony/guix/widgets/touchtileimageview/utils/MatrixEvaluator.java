package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Animates between two matrices by interpolating each of their nine values linearly. The same
 * result matrix is returned on every call, so take a copy to keep a frame's value.
 */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {
    private final float[] mStartValues = new float[9];
    private final float[] mEndValues = new float[9];
    private final Matrix mResult = new Matrix();

    @Override
    public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        startValue.getValues(mStartValues);
        endValue.getValues(mEndValues);
        for (int i = 0; i < 9; i++) {
            mEndValues[i] = mStartValues[i] + (mEndValues[i] - mStartValues[i]) * fraction;
        }
        mResult.setValues(mEndValues);
        return mResult;
    }
}
