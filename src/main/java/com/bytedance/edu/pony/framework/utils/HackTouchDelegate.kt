/*
 * Widens a view's touch target: a gesture whose DOWN lands in bounds is forwarded to delegateView,
 * with coordinates moved to the view's center. Later MOVE, UP and CANCEL events follow the DOWN
 * decision; once the finger leaves bounds grown by the touch slop, events are placed off the view
 * so a release there does not count as a click.
 */
package com.bytedance.edu.pony.framework.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

class HackTouchDelegate(
    val bounds: Rect,
    val delegateView: View
) : TouchDelegate(bounds, delegateView) {
    companion object {
        const val ABOVE = 1
        const val BELOW = 1 shl 1
        const val TO_LEFT = 1 shl 2
        const val TO_RIGHT = 1 shl 3
    }

    private val mSlopBounds: Rect
    private val mSlop: Int
    private var mDelegateTargeted = false

    init {
        val viewConfiguration = ViewConfiguration.get(delegateView.context)
        mSlop = viewConfiguration.scaledTouchSlop
        mSlopBounds = Rect(bounds)
        // A negative inset grows the rect by the slop on every side: bounds (0,0,100,50) with slop
        // 8 gives (-8,-8,108,58).
        mSlopBounds.inset(-mSlop, -mSlop)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        var stayedWithinClickSlopRect = true

        var sendToDelegate = false
        var hit = false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (bounds.contains(x, y)) {
                mDelegateTargeted = true
                sendToDelegate = true
            } else {
                mDelegateTargeted = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                // MOVE and UP are forwarded only when the gesture began inside bounds.
                sendToDelegate = mDelegateTargeted
                if (sendToDelegate) {
                    stayedWithinClickSlopRect = mSlopBounds.contains(x, y)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                sendToDelegate = mDelegateTargeted
                // CANCEL is still forwarded, then the gesture is released.
                mDelegateTargeted = false
            }
        }

        if (sendToDelegate) {

            if (stayedWithinClickSlopRect) {
                event.setLocation(
                    delegateView.width.toFloat() / 2,
                    delegateView.height.toFloat() / 2
                )
            } else {
                // Outside touch slop bounds: move the event to a negative coordinate
                // so the delegate sees it as outside of itself.
                event.setLocation(
                    (-(mSlop * 2)).toFloat(),
                    (-(mSlop * 2)).toFloat()
                )
            }
            // An invisible delegate receives nothing and the event counts as not handled.
            hit = delegateView.visibility == View.VISIBLE && delegateView.dispatchTouchEvent(event)
        }

        return hit
    }
}
