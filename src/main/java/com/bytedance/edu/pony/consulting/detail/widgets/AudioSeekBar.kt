/*
 * Provides a seek bar that tells a tap apart from a drag. A press records its X position, and a
 * move farther than the system touch slop marks the gesture as a drag. A release without a drag
 * becomes a click and is consumed. Every other event goes to the normal seek bar handling.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatSeekBar

class AudioSeekBar @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : AppCompatSeekBar(context, attr, defStyle) {

    /**
     * Reset on each press and set once the finger moves past the slop.
     */
    private var isDragging = false
    private var touchDownX = 0f
    /**
     * Read once from ViewConfiguration in init, so it follows the device's density.
     */
    private val scaledTouchSlop: Int

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(!isEnabled) return false // 如果不可用的时候，就不相应点击事件
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                touchDownX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, with a slop of 16, moving from x=100 to x=117 counts as a drag, but
                // moving to x=116 does not.
                if (Math.abs(event.x - touchDownX) > scaledTouchSlop) {
                    // 如果当前ACTION_MOVE事件的X坐标和ACTION_DOWN事件的X坐标，距离大于最小滑动距离，就认为是开始拖动
                    isDragging = true
                }
            }
            MotionEvent.ACTION_UP -> {
                // Returning before super means a tap fires the click listener without moving the
                // thumb to the tapped spot.
                if(!isDragging) {
                    performClick()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    init {
        val configuration = ViewConfiguration.get(context)
        scaledTouchSlop = configuration.scaledTouchSlop
    }
}
