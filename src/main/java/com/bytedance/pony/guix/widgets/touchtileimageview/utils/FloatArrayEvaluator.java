package com.bytedance.pony.guix.widgets.touchtileimageview.utils;

import android.animation.TypeEvaluator;

/**
 * Interpolates two float arrays of the same length element by element. With a reuse array, the
 * result is written into it and it is returned; otherwise a new array comes back each time.
 */
public class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    private final float[] mArray;

    public FloatArrayEvaluator() {
        this(null);
    }

    public FloatArrayEvaluator(float[] reuseArray) {
        mArray = reuseArray;
    }

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] array = mArray == null ? new float[startValue.length] : mArray;
        for (int i = 0; i < array.length; i++) {
            array[i] = startValue[i] + (endValue[i] - startValue[i]) * fraction;
        }
        return array;
    }
}
