/*
 * Resizes this frame vertically while a finger drags its handle child: a press inside the handle's
 * hit area starts a drag, each move shifts the height by the opposite of the finger's vertical
 * step, clamped to the bounds from setWidgetParams, and up or cancel ends it. isDragging and
 * mMoveY carry state from one touch event to the next. touchListener hears the start and the end,
 * each with the height in dp.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.util.SubQuestionLayerTouchEvent
import com.bytedance.edu.common.question.util.setHeight
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import org.jetbrains.anko.px2dip

import kotlin.math.max
import kotlin.math.min

class TouchSlideWidget @JvmOverloads constructor (
        context: Context,
        attributeSet: AttributeSet? = null): FrameLayout(context, attributeSet) {

    /**
     * Pixel bounds for currentHeight; until setWidgetParams runs both are 0, so any drag would
     * clamp the height to 0.
     */
    private var minHeight: Int = 0

    private var maxHeight: Int = 0

    /**
     * Set to mInvalidPointer on up or cancel, so MOVE events until the next press go to super.
     */
    private var mActivePointerId = 0
    private val mInvalidPointer = -1
    private var mDownY = 0f
    /**
     * Raw y of the last event; each MOVE measures its step from here, not from the press.
     */
    private var mMoveY = 0f
    private var initialHeight = 0
    private var currentHeight = 0
    private var touchListener: ((SubQuestionLayerTouchEvent, Int) -> Unit)? = null

    /**
     * Decides both whether MOVE resizes and what onTouchEvent returns.
     */
    private var isDragging = false

    /**
     * Read on DOWN, so the widget must be inflated with a drag_view child before touches arrive.
     */
    private lateinit var dragView: View

    override fun onFinishInflate() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 710).isSupported) return
        super.onFinishInflate()
        dragView = findViewById(R.id.drag_view)
    }

    fun setWidgetParams(initialHeight: Int, maxHeight: Int, minHeight: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(initialHeight, maxHeight, minHeight), this, changeQuickRedirect, false, 706).isSupported) return
        this.initialHeight = initialHeight
        this.maxHeight = maxHeight
        this.minHeight = minHeight
        currentHeight = initialHeight
        setHeight(currentHeight)
    }

    fun setTouchListener(touchListener: (SubQuestionLayerTouchEvent, Int) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(touchListener), this, changeQuickRedirect, false, 707).isSupported) return
        this.touchListener = touchListener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 708)
        if (result.isSupported) return result.result as Boolean
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return super.onTouchEvent(ev)
                }
                // Raw screen y is used because view-local y would shift as this view's height
                // changes.
                val y = ev.rawY
                mDownY = y
                mMoveY = mDownY
                if (isTouchPointInView(dragView, ev.rawX.toInt(), y.toInt())) {
                    touchListener?.invoke(SubQuestionLayerTouchEvent.DragStart, px2dip(context, currentHeight).toInt())
                    isDragging = true
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (mActivePointerId == mInvalidPointer) {
                    return super.onTouchEvent(ev)
                }

                if (ev.findPointerIndex(mActivePointerId) < 0) {
                    return super.onTouchEvent(ev)
                }

                val y = ev.rawY
                if (isDragging) {
                    // A finger moving up gives a negative step and a taller view: mMoveY 500 and y
                    // 480 add 20 px.
                    currentHeight -= (y - mMoveY).toInt()
                    currentHeight = min(max(currentHeight, minHeight), maxHeight)
                    setHeight(currentHeight)
                }
                mMoveY = y
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    // DragEnd fires only for gestures whose DOWN started a drag, so it pairs with
                    // DragStart.
                    touchListener?.invoke(SubQuestionLayerTouchEvent.DragEnd, px2dip(context, currentHeight).toInt())
                }
                isDragging = false
                mActivePointerId = mInvalidPointer
            }
        }
        // Returning true while dragging keeps the gesture's later events coming here.
        return if (isDragging) {
            true
        } else {
            super.onTouchEvent(ev)
        }
    }

    // The hit area starts a third of the screen width right of the view's left edge
    private fun isTouchPointInView(view: View?, xAxis: Int, yAxis: Int): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(view, xAxis, yAxis), this, changeQuickRedirect, false, 711)
        if (result.isSupported) return result.result as Boolean

        if (view == null) {
            return false
        }
        val screenWidth = UIUtils.getScreenWidth(context)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0] + screenWidth / 3
        // Since left already adds a third, right lands on the view's own right edge: screen 1080
        // and a view at x 0 with width 1080 give 360 to 1080.
        val right = left + view.measuredWidth - screenWidth / 3
        val top = location[1]
        val bottom = top + view.measuredHeight
        return if (top <= yAxis && bottom >= yAxis && xAxis >= left && xAxis <= right) {
            true
        } else false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
