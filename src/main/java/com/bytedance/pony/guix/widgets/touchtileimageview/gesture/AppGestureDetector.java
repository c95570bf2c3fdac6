package com.bytedance.pony.guix.widgets.touchtileimageview.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * One detector for the image viewer's gestures: taps, double taps, long press, scroll and fling
 * from the platform GestureDetector, pinch from ScaleGestureDetectorCompat, plus the end of each
 * gesture. Touches can be cancelled until the next ACTION_DOWN, or for good.
 */
public class AppGestureDetector {

    /**
     * Gesture callbacks; each does nothing and reports the event unhandled unless overridden.
     */
    public abstract static class Callback implements ScaleGestureDetectorCompat.OnScaleGestureListener {
        public boolean onDown(MotionEvent downEvent) {
            return false;
        }

        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            return false;
        }

        public boolean onFling(MotionEvent downEvent, MotionEvent lastMotionEvent, float velocityX, float velocityY) {
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return false;
        }

        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetectorCompat detector) {
            return false;
        }

        @Override
        public boolean onScale(ScaleGestureDetectorCompat detector) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetectorCompat detector) {
        }

        /**
         * The last finger left the screen; fingerCount is the number of pointers the up event
         * carried.
         */
        public void onFingerUp(int fingerCount) {
        }

        /** The gesture is over: after onFingerUp, or when the touch stream was cancelled. */
        public void onGestureEnd() {
        }
    }

    private final Callback mCallback;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetectorCompat mScaleGestureDetector;
    private boolean mCancelUntilNextDown;
    private boolean mCancelForever;

    public AppGestureDetector(Context context, final Callback callback) {
        mCallback = callback;
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return callback.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return callback.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return callback.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return callback.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Only the second tap's up event completes a double tap.
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    return callback.onDoubleTapEvent(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                callback.onLongPress(e);
            }
        };
        mGestureDetector = new GestureDetector(context, listener);
        mGestureDetector.setOnDoubleTapListener(listener);
        mScaleGestureDetector = ScaleGestureDetectorCompat.create(context, callback);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mCancelForever) {
            return false;
        }
        int action = event.getActionMasked();
        if (mCancelUntilNextDown) {
            if (action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            mCancelUntilNextDown = false;
        }
        boolean handled = mScaleGestureDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        if (action == MotionEvent.ACTION_UP) {
            mCallback.onFingerUp(event.getPointerCount());
            mCallback.onGestureEnd();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mCallback.onGestureEnd();
        }
        return handled;
    }

    /**
     * Drops every event until the next ACTION_DOWN. The platform detectors get a cancel event so
     * no pending long press or tap fires.
     */
    public void cancelAllTouchEventUntilNextDownEvent() {
        mCancelUntilNextDown = true;
        cancelDetectors();
    }

    /** Drops every later event; the detector stays inactive. */
    public void cancelAllTouchEventForever() {
        mCancelForever = true;
        cancelDetectors();
    }

    private void cancelDetectors() {
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        mGestureDetector.onTouchEvent(cancel);
        mScaleGestureDetector.onTouchEvent(cancel);
        cancel.recycle();
    }
}
