package com.bytedance.pony.guix.widgets.touchtileimageview.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector seen through one type, whatever implementation does the tracking.
 */
public abstract class ScaleGestureDetectorCompat {

    /**
     * Receives the pinch callbacks with the detector that reports the current focus and factor.
     */
    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetectorCompat detector);

        boolean onScaleBegin(ScaleGestureDetectorCompat detector);

        void onScaleEnd(ScaleGestureDetectorCompat detector);
    }

    /**
     * The detector backed by the platform ScaleGestureDetector.
     */
    public static ScaleGestureDetectorCompat create(Context context, OnScaleGestureListener listener) {
        return new ScaleGestureDetectorCompatBase(context, listener);
    }

    public abstract boolean onTouchEvent(MotionEvent motionEvent);

    /** Scale change since the previous scale event, 1 meaning no change. */
    public abstract float getScaleFactor();

    /** X of the pinch's focal point, in view coordinates. */
    public abstract float getFocusX();

    /** Y of the pinch's focal point, in view coordinates. */
    public abstract float getFocusY();
}
