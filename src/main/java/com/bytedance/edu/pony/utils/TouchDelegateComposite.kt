package com.bytedance.edu.pony.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * A parent's touch delegate that holds one TouchDelegate per child, so several children of one
 * parent can each widen their touch area (scaleTouchArea). Every delegate sees every event, at the
 * event's own location; the event counts as handled when any of them handles it.
 */
class TouchDelegateComposite(parentView: View) : TouchDelegate(Rect(), parentView) {

    private val delegates = LinkedHashMap<View, TouchDelegate>()

    /** A later delegate for the same view replaces the earlier one. */
    fun addDelegate(view: View, delegate: TouchDelegate) {
        delegates[view] = delegate
    }

    fun removeDelegate(view: View) {
        delegates.remove(view)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        var handled = false
        for (delegate in delegates.values) {
            event.setLocation(x, y)
            if (delegate.onTouchEvent(event)) {
                handled = true
            }
        }
        event.setLocation(x, y)
        return handled
    }
}
