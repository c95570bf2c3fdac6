/*
 * Acts as the single TouchDelegate of a parent view and passes each touch event on to a list of
 * HackTouchDelegate instances. The event counts as handled if any of them handled it. The base
 * class gets an empty rectangle because each child delegate does its own hit testing.
 */
package com.bytedance.pony.guix.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class TouchDelegateComposite(parentView: View?) : TouchDelegate(emptyRect, parentView) {

    private val delegates: MutableList<HackTouchDelegate> = mutableListOf()

    /**
     * Before appending, any existing delegate with the same delegateView is removed, so each
     * target view has at most one entry and re-registering replaces the old bounds.
     */
    fun addDelegate(delegate: HackTouchDelegate?) {
        if (delegate == null) {
            return
        }
        val iterator = delegates.iterator()
        while (iterator.hasNext()) {
            val old = iterator.next()
            if (old.delegateView == delegate.delegateView) {
                iterator.remove()
            }
        }
        delegates.add(delegate)
    }

    fun removeDelegate(delegate: HackTouchDelegate?) {
        if (delegate == null) {
            return
        }
        delegates.remove(delegate)
    }

    fun removeAllDelegates() {
        delegates.clear()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var res = false
        val x = event.x
        val y = event.y

        //For composite delegate, each delegate gets the event with its original location restored.
        val iterator = delegates.iterator()
        while (iterator.hasNext()) {
            val delegate = iterator.next()
            // Each HackTouchDelegate rewrites the event location, so the original coordinates must
            // be restored before every call.
            event.setLocation(x, y)
            // The delegate is called before res is checked, so every delegate sees the event even
            // after an earlier one has handled it.
            if (delegate.onTouchEvent(event)
                    || res) {
                //Once handled by one of the delegates, it will be marked as handled.
                res = true
            }
        }
        return res
    }

    companion object {
        private val emptyRect = Rect()
    }
}
