/*
 * Forwards touches that land in an enlarged rectangle to a target view. Every forwarded event is
 * moved to the target's centre, so the target treats it as a hit. A gesture is tied to the target
 * only when its ACTION_DOWN falls inside the bounds. Later moves and ups of that gesture are still
 * forwarded. Those that stray beyond the bounds grown by the touch slop are moved outside the
 * target instead, so it sees the finger leave.
 */
package com.bytedance.pony.guix.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

class HackTouchDelegate(private val bounds: Rect, delegateView: View?) : TouchDelegate(bounds, delegateView) {

    companion object {
        const val ABOVE = 1
        const val BELOW = 2
        const val TO_LEFT = 4
        const val TO_RIGHT = 8
    }

    /**
     * Set by ACTION_DOWN and cleared only by ACTION_CANCEL. After an ACTION_UP it stays as it was
     * until the next ACTION_DOWN overwrites it.
     */
    private var mDelegateTargeted = false
    private val mSlop: Int
    private val mSlopBounds: Rect
    var delegateView: View? = null

    init {
        val touchSlop = ViewConfiguration.get(delegateView?.context)
        mSlop = touchSlop.scaledTouchSlop
        mSlopBounds = Rect(this.bounds)
        // A negative inset grows the rectangle by the slop on every side. For example, bounds
        // (0,0,100,100) with a slop of 8 become (-8,-8,108,108).
        mSlopBounds.inset(-mSlop, -mSlop)
        delegateView?.let {
            this.delegateView = it
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        var sendToDelegate = false
        var hit = true
        var handled = false
        // Actions not listed here, such as secondary pointer events, leave sendToDelegate false,
        // so they are never forwarded and report false.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                hit = bounds.contains(x, y)
                mDelegateTargeted = hit
                sendToDelegate = hit
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_MOVE -> {
                sendToDelegate = mDelegateTargeted
                if (sendToDelegate && !mSlopBounds.contains(x, y)) {
                    hit = false
                } else {
                    hit = true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                sendToDelegate = mDelegateTargeted
                mDelegateTargeted = false
            }
        }
        if (sendToDelegate) {
            val targetView = delegateView
            if (hit) {
                // Moving the event to the target's own centre makes the target's hit test accept
                // it, whatever the original coordinates were.
                event.setLocation(
                        targetView!!.width / 2f, targetView.height / 2f)
            } else {
                // Offset event coordinates to be outside the target view
                event.setLocation((-(mSlop * 2)).toFloat(), (-(mSlop * 2)).toFloat())
            }
            // An invisible or gone target receives nothing, and the event is reported as
            // unhandled.
            if (targetView != null && targetView.visibility == View.VISIBLE) {
                handled = targetView.dispatchTouchEvent(event)
            }
        }
        return handled
    }
}
