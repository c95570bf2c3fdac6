/*
 * A horizontally draggable panel. It handles each touch in dispatchTouchEvent before its children
 * do, so it can slide itself by translationX while still passing events down. A drag starts once
 * horizontal travel from the down point exceeds both the touch slop and the vertical travel. After
 * that, each move adds its step to translationX. On up or cancel after a drag, the panel animates
 * out to VideoEvaluateLayout.panelTranslationX and calls onDismiss if it has passed 30% of that
 * distance; otherwise it animates back to -safeMargin.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.PathInterpolator
import android.widget.LinearLayout

import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import kotlin.math.abs
import kotlin.math.max

class VideoEvaluateDragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr, defStyleAttr) {
    /**
     * down事件
     */
    private var mDownY = 0f
    private var mDownX = 0f

    /**
     * 之前移动计算结果
     */
    private var mMoveX = 0f
    private var mMoveY = 0f

    /**
     * Stays true from classification until the next ACTION_DOWN, so later vertical wobble still
     * moves the panel.
     */
    private var startDrag = false
    private var mActivePointerId = 0
    /**
     * Marks that no pointer is active after up or cancel; moves are then ignored until the next
     * down.
     */
    private val mInvalidPointer = -1

    /**
     * 展示时保留的安全距离
     */
    internal var safeMargin = 0

    private val mTouchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    /**
     * 是否可以滑动
     */
    internal var isDragEnable = true

    /**
     * 横向拖动面板，抬起时根据位移决定收起还是复位
     *
     * @param ev
     * @return
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex =
                    ev.findPointerIndex(mActivePointerId) //根据id获取相应得index值，防止因为多点触控时，index的参数已经不再是原先的index，从而导致获取数值异常
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                // Raw screen coordinates are used because view-relative coordinates would shift as
                // the panel's own translation changes.
                mDownX = ev.rawX
                mDownY = ev.rawY
                mMoveX = mDownX
                mMoveY = mDownY
                startDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (mActivePointerId == mInvalidPointer) {
                    return super.dispatchTouchEvent(ev)
                }
                val pointerIndex4Move = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex4Move < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                val x4Move = ev.rawX
                val y4Move = ev.rawY

                val dx = abs(x4Move - mDownX)

                val dy = abs(y4Move - mDownY)
                // Measured from the down point, not the last event: with slop 24, down at x=100
                // then a move to x=130 with y off by 5 gives dx=30, which starts the drag.
                if (dy < dx && dx > mTouchSlop && isDragEnable) { //左右距离大于上下距离，并且大于移动的最小距离
                    startDrag = true
                }

                if (startDrag) {
                    val deltaX = x4Move - mMoveX
                    // Clamped at -safeMargin, so a drag can never push the panel left of its
                    // shown position.
                    translationX = max(0f - safeMargin, translationX + deltaX)
                }

                // Updated even before dragging starts, so the first dragged frame adds only the
                // step since the previous event, not the whole slop distance.
                mMoveX = x4Move
                mMoveY = y4Move
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
                // Re-reads the possibly new active pointer's position so the next delta does not
                // jump by the gap between fingers.
                val pointerIndex4PointerUp = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex4PointerUp >= 0) {
                    // getX is view-relative; adding rawX - x (the offset for index 0) converts it
                    // to screen coordinates.
                    val x = ev.getX(pointerIndex4PointerUp) + ev.rawX - ev.x
                    val y = ev.getY(pointerIndex4PointerUp) + ev.rawY - ev.y
                    mMoveX = x
                    mMoveY = y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mActivePointerId = mInvalidPointer
                if (startDrag) {
                    // With panelTranslationX 1000, a release at 301 dismisses, while 300 or less
                    // snaps back.
                    if (translationX > VideoEvaluateLayout.panelTranslationX * 0.3F) {
                        showOrDismiss(false)
                        onDismiss()
                    } else {
                        showOrDismiss(true)
                    }
                }
            }
        }
        // Every path still runs normal dispatch, so children keep receiving touches during a drag.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Animates over 200 ms from the current translationX to -safeMargin when showing, or to
     * panelTranslationX when dismissing.
     */
    private fun showOrDismiss(isShow: Boolean) {
        autoValueAnim {
            setValues(translationX, if (isShow) 0F - safeMargin else VideoEvaluateLayout.panelTranslationX)
            interpolator = PathInterpolator(0.34f,0.69f,0.1f,1f)
            duration = 200
            // Each animated value is applied as translationX of the view found by
            // R.id.evaluatePanel.
            setAction { value ->
                val underLayout = findViewById<VideoEvaluateDragLayout>(R.id.evaluatePanel)
                underLayout.translationX = (value as Float)
            }
        }
    }

    /**
     * Called right after the dismiss animation is requested, not from an animation end callback.
     */
    internal var onDismiss: () -> Unit = {}

    /**
     * 这块时候没有前一个点，但是需要从非主点上抬起的后续 move 事件中，不致于出现跳跃的情况
     *
     * @param ev
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        // actionIndex is the index of the pointer that just lifted.
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }
}
