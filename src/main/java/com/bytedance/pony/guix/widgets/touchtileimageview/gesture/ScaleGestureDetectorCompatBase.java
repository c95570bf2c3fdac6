/*
 * Wraps the platform ScaleGestureDetector behind the ScaleGestureDetectorCompat abstraction. Touch
 * events and the scale-factor and focus getters go to the platform detector. Its begin, scale and
 * end callbacks are relayed to the caller's listener with this wrapper as the argument. The
 * constructor also turns off quick scale where the platform offers it, and lowers the minimum
 * pinch span.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.gesture;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.lang.reflect.Field;

public class ScaleGestureDetectorCompatBase extends ScaleGestureDetectorCompat {
    private ScaleGestureDetector mScaleDetector;
    public ScaleGestureDetectorCompatBase(Context context, final OnScaleGestureListener listener) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return listener.onScale(ScaleGestureDetectorCompatBase.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return listener.onScaleBegin(ScaleGestureDetectorCompatBase.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd(ScaleGestureDetectorCompatBase.this);
            }
        });
        // setQuickScaleEnabled exists only from API 19, so the guard skips the call on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mScaleDetector.setQuickScaleEnabled(false);
        }
        // Lower the platform's minimum span so small pinches are still recognized
        try {
            // mMinSpan is a private platform field, so it is reached by reflection and set to 1
            // pixel.
            Field mMinSpanField = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
            mMinSpanField.setAccessible(true);
            mMinSpanField.set(mScaleDetector, 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return mScaleDetector.onTouchEvent(motionEvent);
    }

    @Override
    public float getScaleFactor() {
        return mScaleDetector.getScaleFactor();
    }

    @Override
    public float getFocusX() {
        return mScaleDetector.getFocusX();
    }

    @Override
    public float getFocusY() {
        return mScaleDetector.getFocusY();
    }
}
