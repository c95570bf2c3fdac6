/*
 * Combines a GestureDetector and a ScaleGestureDetector behind one touch entry point and forwards
 * what they detect to a single Callback. Each MotionEvent passed to onTouchEvent goes to both
 * detectors. Their results pass through private adapter listeners that drop null events, while
 * double-tap events reach the Callback directly. After an ACTION_UP or ACTION_CANCEL, the Callback
 * also gets onGestureEnd.
 */
package com.welsato.android.photocrop

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

class CropGestureDetector(val context: Context, val callback: Callback) {
    companion object {
        const val TAG = "CropGestureDetector"
    }

    open class Callback : GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener {

        private var mEnableDebug = false

        private fun debugLog(log: String) {
            if (mEnableDebug) {
                Log.d(TAG, log)
            }
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            debugLog("onSingleTapConfirmed: e.x: ${e.x}, e.y: ${e.y}, e.rawX: ${e.rawX}. e.rawY: ${e.rawY}")
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            debugLog("onDoubleTap: e.x: ${e.x}, e.y: ${e.y}, e.rawX: ${e.rawX}. e.rawY: ${e.rawY}")
            return false
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            debugLog("onDoubleTapEvent: e.x: ${e.x}, e.y: ${e.y}, e.rawX: ${e.rawX}. e.rawY: ${e.rawY}")
            return false
        }

        override fun onDown(e: MotionEvent): Boolean {
            debugLog("onDown: e.x: ${e.x}, e.y: ${e.y}, e.rawX: ${e.rawX}. e.rawY: ${e.rawY}")
            return false
        }

        override fun onShowPress(e: MotionEvent) {
            debugLog("onShowPress: e.x: ${e.x}, e.y: ${e.y}, e.rawX: ${e.rawX}. e.rawY: ${e.rawY}")
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            debugLog("onSingleTapUp: e.x: ${e.x}, e.y: ${e.y}, e.rawX: ${e.rawX}. e.rawY: ${e.rawY}")
            return false
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            debugLog("onScroll: e.x: ${e1.x}, e.y: ${e1.y}, e.rawX: ${e1.rawX}. e.rawY: ${e1.rawY}, distanceX: $distanceX, distanceY: $distanceY")
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            debugLog("onLongPress: e.x: ${e.x}, e.y: ${e.y}, e.rawX: ${e.rawX}. e.rawY: ${e.rawY}")
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        /**
         * With false, the detector keeps accumulating, so the next scaleFactor is measured from
         * the last event whose onScale returned true.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            debugLog("onScale: ${detector.focusX}, focusY: ${detector.focusY}")
            return false
        }

        /**
         * Returning true lets ScaleGestureDetector go on to deliver onScale and onScaleEnd; a
         * subclass that returns false here gets neither for that gesture.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            debugLog("onScaleBegin: ${detector.focusX}, focusY: ${detector.focusY}")
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            debugLog("onScaleEnd: ${detector.focusX}, focusY: ${detector.focusY}")
        }

        /**
         * Called by CropGestureDetector.onTouchEvent after the final event of a gesture has
         * reached both detectors.
         */
        open fun onGestureEnd() {
        }

    }

    /**
     * Takes nullable parameters and turns a null detector into false or a no-op, so the Callback
     * only receives non-null values.
     */
    private val mOnScaleGestureListener = object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            return detector?.let {
                callback.onScaleBegin(it)
            } ?: false
        }

        override fun onScaleEnd(detector: ScaleGestureDetector?) {
            detector?.let {
                callback.onScaleEnd(it)
            }
        }

        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            return detector?.let {
                callback.onScale(it)
            } ?: false
        }

    }

    private val mOnGestureListener = object : GestureDetector.OnGestureListener {
        override fun onShowPress(e: MotionEvent?) {
            e?.let {
                callback.onShowPress(e)
            }
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return e?.let { callback.onSingleTapUp(it) } ?: false
        }

        override fun onDown(e: MotionEvent?): Boolean {
            return e?.let { callback.onDown(e) } ?: false
        }

        // Flings are answered here with false and never passed on, so overriding Callback.onFling
        // has no effect through this class.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return if (e1 == null || e2 == null) {
                false
            } else {
                callback.onScroll(e1, e2, distanceX, distanceY)
            }
        }

        override fun onLongPress(e: MotionEvent?) {
            e?.let {
                callback.onLongPress(it)
            }
        }

    }

    /**
     * Declared after both adapters, because property initializers run top to bottom and the
     * listeners must exist when the detectors are built.
     */
    private val mScaleDetector = ScaleGestureDetector(context, mOnScaleGestureListener)
    private val mGestureDetector = GestureDetector(context, mOnGestureListener)

    init {
        // With quick scale off, a double tap followed by a drag is not treated as a scale gesture.
        mScaleDetector.isQuickScaleEnabled = false
        mGestureDetector.setOnDoubleTapListener(callback)
    }


    fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val gestureResult = mGestureDetector.onTouchEvent(motionEvent)
        // Its return value is ignored, so the result depends on the gesture detector alone.
        mScaleDetector.onTouchEvent(motionEvent)

        // ACTION_POINTER_UP does not count here, so lifting one finger of a pinch leaves the
        // gesture open until the last finger lifts.
        if (motionEvent.actionMasked == MotionEvent.ACTION_UP || motionEvent.actionMasked == MotionEvent.ACTION_CANCEL) {
            callback.onGestureEnd()
        }
        // For ACTION_DOWN this includes onDown's result, so a Callback whose onDown returns false
        // makes a View that returns this value miss the rest of that gesture.
        return gestureResult
    }

}
