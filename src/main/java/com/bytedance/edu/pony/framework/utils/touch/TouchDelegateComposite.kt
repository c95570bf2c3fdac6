/*
 * Lets one ancestor view hold several enlarged touch areas, because a view accepts only one
 * TouchDelegate. Each event is offered to every stored delegate in insertion order. The composite
 * reports the event as handled if any delegate handled it.
 */
package com.bytedance.edu.pony.framework.utils.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

import java.util.ArrayList

class TouchDelegateComposite(anchorView: View?) : TouchDelegate(emptyRect, anchorView) {

    companion object {
        private val emptyRect = Rect()
    }
    private val delegates: MutableList<HackTouchDelegate> = ArrayList()


    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        var res = false
        for (delegate in delegates) {
            // dispatch to child, restoring correct coordinates
            event.setLocation(x, y)
            // The delegate is called before `|| res` is checked, so later delegates still see the
            // event after an earlier one has handled it.
            if (delegate.onTouchEvent(event) || res) {
                res = true
            }
        }
        return res
    }

    fun addDelegate(delegate: HackTouchDelegate?) {
        delegate?.apply {
            val iterator = delegates.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Keeps at most one delegate per target view. Adding a delegate for a view that is
                // already present replaces the old entry.
                if (next.delegateView == delegate.delegateView) {
                    iterator.remove()
                }
            }
            delegates.add(delegate)
        }
    }

    fun removeDelegate(delegate: HackTouchDelegate?) {
        delegate?.apply {
            delegates.remove(this)
        }
    }

    fun removeAllDelegates() {
        delegates.clear()
    }
}
