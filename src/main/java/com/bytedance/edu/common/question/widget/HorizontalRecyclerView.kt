/*
 * Claims touches for this RecyclerView once a gesture moves mostly sideways by more than half the
 * system touch slop. onInterceptTouchEvent records where the tracked pointer went down and
 * compares each move against that point. On a horizontal drag it sets isDragging and asks
 * ancestors not to intercept; up or cancel clears both. onSecondaryPointerUp keeps the tracked id
 * on a finger that is still down. Otherwise the decision falls through to RecyclerView's own
 * interception.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class HorizontalRecyclerView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private var downX = 0f
    private var downY = 0f
    /**
     * Once true, it stays true until the next down, up or cancel, and every intercept call returns
     * true meanwhile.
     */
    private var isDragging = false
    private var activePointerId: Int = 0
    /**
     * After up or cancel, activePointerId holds this value, so moves are ignored until the next
     * down.
     */
    private val invalidPointer = -1
    /**
     * Lazy, so the context's ViewConfiguration is read on first use; a scaled slop of 16 px gives
     * 8.0.
     */
    private val touchSlop: Double by lazy {
        // 将touchSlop调小，使RecyclerView更容易的滑动
        val configuration = ViewConfiguration.get(getContext())
        configuration.scaledTouchSlop * 0.5
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isEnabled.not()) return false

        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return false
                }
                isDragging = false
                downX = ev.getX(pointerIndex)
                downY = ev.getY(pointerIndex)
            }
            MotionEvent.ACTION_MOVE -> {
                if (activePointerId == invalidPointer) {
                    return false
                }
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return false
                }
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                val dx = abs(x - downX)
                val dy = abs(y - downY)
                // Both tests must pass. With slop 8, dx 10 and dy 4 starts a drag, while dx 10 and
                // dy 12 does not.
                if (dx > touchSlop && dx > dy) {
                    isDragging = true
                    requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(ev)
            MotionEvent.ACTION_UP -> {
                activePointerId = invalidPointer
                isDragging = false
                requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = invalidPointer
                isDragging = false
                requestDisallowInterceptTouchEvent(false)
            }
        }
        return isDragging || super.onInterceptTouchEvent(ev)
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            // Pick a new pointer to pick up the slack.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            activePointerId = ev.getPointerId(newPointerIndex)
        }
    }
}
