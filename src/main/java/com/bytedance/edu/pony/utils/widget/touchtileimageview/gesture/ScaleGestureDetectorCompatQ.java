/*
 * Wraps an AppScaleGestureDetector behind the ScaleGestureDetectorCompat abstraction. Touch events
 * and the scale-factor and focus getters go straight to the wrapped detector. Its begin, scale and
 * end callbacks are relayed to the caller's listener, and quick scale is turned off at
 * construction.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class ScaleGestureDetectorCompatQ extends ScaleGestureDetectorCompat {
    private AppScaleGestureDetector mScaleDetector;
    public ScaleGestureDetectorCompatQ(Context context, final OnScaleGestureListener listener) {
        mScaleDetector = new AppScaleGestureDetector(context, new AppScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(AppScaleGestureDetector detector) {
                // The listener receives this wrapper rather than the inner detector, so its
                // getters read the same inner state through the compat type.
                return listener.onScale(ScaleGestureDetectorCompatQ.this);
            }

            @Override
            public boolean onScaleBegin(AppScaleGestureDetector detector) {
                return listener.onScaleBegin(ScaleGestureDetectorCompatQ.this);
            }

            @Override
            public void onScaleEnd(AppScaleGestureDetector detector) {
                listener.onScaleEnd(ScaleGestureDetectorCompatQ.this);
            }
        });
        mScaleDetector.setQuickScaleEnabled(false);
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
