/*
 * A FrameLayout with one optional touch observer. The observer's method returns nothing, so it
 * cannot change which view handles an event, and dispatch always goes on through FrameLayout.
 */
package com.bytedance.edu.pony.mine.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 可旁听触摸事件的FrameLayout：每个触摸事件先交给 intercepter 看一眼，再照常分发给子View
 */
class SwitchModeFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sees each touch event before the children do; it cannot take the event.
     */
    open class SimpleTouchEventIntercepter {
        open fun onInterceptTouchEvent(event: MotionEvent?) {
        }
    }

    private var intercepter: SimpleTouchEventIntercepter? = null

    /**
     * Holds at most one observer; a later call replaces it, and null stops the observing.
     */
    fun setIntercepter(intercepter: SimpleTouchEventIntercepter?) {
        this.intercepter = intercepter
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before super, so the observer sees each event ahead of onInterceptTouchEvent and
        // the children, even events that no child handles.
        intercepter?.onInterceptTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
