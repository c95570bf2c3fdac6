/*
 * Forwards touches that land inside an enlarged rectangle to one target view, so the view's click
 * fires even when the finger misses the view itself. A DOWN inside the bounds marks the gesture as
 * targeted. Later MOVE and UP events follow that flag and are tested against the bounds grown by
 * the touch slop, and CANCEL ends the gesture. The target view is public so that a composite can
 * match delegates by view.
 */
package com.bytedance.edu.pony.framework.utils.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

/**
 * description：对外暴露 delegateView
 *通常用于父view加触点，但是click监听的是子view
 */
class HackTouchDelegate(private val bounds: Rect, delegateView: View?) : TouchDelegate(bounds, delegateView) {
    companion object {
        const val ABOVE = 0X0001
        const val BELOW = 0X0002
        const val TO_LEFT = 0X0004
        const val TO_RIGHT = 0X0008
    }

    private var mDelegateTargeted: Boolean = false
    private val mSlop: Int
    private val mSlopBounds: Rect
    var delegateView: View? = null

    init {
        mSlop = ViewConfiguration.get(delegateView!!.context).scaledTouchSlop
        mSlopBounds = Rect(bounds)
        // A negative inset grows the rectangle on every side. For example, bounds 0,0,100,100 with
        // a slop of 8 become -8,-8,108,108, so small finger drift after DOWN does not cancel the
        // press.
        mSlopBounds.inset(-mSlop, -mSlop)
        delegateView?.let {
            this.delegateView = it
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var sendToDelegate = false
        var hit = true
        var handled = false

        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                hit = bounds.contains(x, y)

                if (hit) {
                    mDelegateTargeted = true
                    sendToDelegate = true
                } else {
                    mDelegateTargeted = false
                }
            }

            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP -> {

                sendToDelegate = mDelegateTargeted

                if (sendToDelegate) {
                    if (!mSlopBounds.contains(x, y)) {
                        hit = false
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {

                sendToDelegate = mDelegateTargeted
                mDelegateTargeted = false
            }
        }

        if (sendToDelegate) {
            val delegateView = delegateView
            val delegateEvent: MotionEvent

            if (hit) {
                delegateEvent = event
                // The caller's own event object is moved to the view's centre, so a hit always
                // lands inside the view wherever it was actually touched.
                delegateEvent.setLocation(delegateView!!.width / 2f, delegateView.height / 2f)
            } else {
                delegateEvent = event

                // Places the event twice the slop above and left of the view's origin. The view
                // then sees the finger as outside it and drops the pressed state instead of
                // clicking.
                delegateEvent.setLocation((-(mSlop * 2)).toFloat(), (-(mSlop * 2)).toFloat())
            }

            // Events are only dispatched while the view is VISIBLE; otherwise the event reports
            // unhandled.
            if (delegateView != null) {
                if (View.VISIBLE == delegateView.visibility) {
                    handled = delegateView.dispatchTouchEvent(delegateEvent)
                }
            }
        }

        return handled
    }
}
