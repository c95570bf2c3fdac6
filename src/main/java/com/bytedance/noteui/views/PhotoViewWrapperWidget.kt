/*
 * Wraps a TouchTileImageView child and watches every touch in dispatchTouchEvent so that a
 * downward vertical drag becomes a pull-down gesture that moves and shrinks the image. DOWN
 * records the start point. MOVE starts the pull-down once vertical travel beats both horizontal
 * travel and the touch slop while the image cannot scroll up; the child's gesture is then
 * cancelled. On UP or CANCEL the image either animates back or is reported through onDismiss.
 * POINTER_UP moves tracking to a remaining finger, and startPullDown is reset on each DOWN.
 */
package com.bytedance.noteui.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.noteui.R
import com.bytedance.pony.guix.widgets.touchtileimageview.TouchTileImageView
import kotlin.math.absoluteValue
import kotlin.math.pow

class PhotoViewWrapperWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private lateinit var photoView: TouchTileImageView
    /**
     * Marks that no pointer is tracked; set on UP/CANCEL so later MOVE events go straight to the
     * child until the next DOWN.
     */
    private val invalidPointer = -1
    private var activePointerId = 0
    private var downX = 0f
    private var downY = 0f
    private var moveX = 0f
    private var moveY = 0f
    /**
     * Lazy because it needs the context; it is the pixel distance a move must exceed before it
     * counts as a drag.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private var startPullDown = false
    var pullDownListener: OnPullDownListener? = null
    /**
     * Last scale applied while pulling; at release, values above 0.8 snap back and lower ones
     * dismiss.
     */
    private var scale = 1f
    /**
     * When true, release always animates back and onDismiss is never called.
     */
    var noDismiss = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The inflated layout must contain a TouchTileImageView with this id, or any later access
        // to the lateinit field throws.
        photoView = findViewById(R.id.photoView)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) return super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startPullDown = false
                activePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                downX = ev.getX(pointerIndex)
                downY = ev.getY(pointerIndex)
            }

            MotionEvent.ACTION_MOVE -> {
                if (activePointerId == invalidPointer) {
                    return super.dispatchTouchEvent(ev)
                }
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                val deltaX = (x - downX).absoluteValue
                val deltaY = (y - downY).absoluteValue
                // Example: down at (100,100), now at (110,150): deltaY 50 beats deltaX 10 and, if
                // above the slop, counts as vertical; only downward travel with the image unable
                // to scroll up starts a pull-down.
                if (deltaY > deltaX && deltaY > touchSlop) {
                    if (y - downY > 0 && !photoView.canScrollVertically(-1)) {
                        // On the first pull-down move the last point is reset to the current one,
                        // so the image does not jump by the slop distance already travelled.
                        if (!startPullDown) {
                            moveX = x
                            moveY = y
                            // The child stops receiving this gesture, so end its touch handling.
                            val cancel = MotionEvent.obtain(ev)
                            cancel.action = MotionEvent.ACTION_CANCEL
                            super.dispatchTouchEvent(cancel)
                            cancel.recycle()
                        }
                        startPullDown = true
                    }
                }
                if (startPullDown) {
                    // Fires with true on every move while pulling, not only once.
                    pullDownListener?.onPullDownStateChanged(true)
                    // Ratio falls linearly with vertical distance from the down point relative to
                    // the widget height: height 1000 and deltaY 200 give 0.8, and it stays at 0
                    // past the full height; the finger's movement is damped by it.
                    val ratio = (1f - deltaY / (height - 0)).coerceAtLeast(0f)
                    photoView.translationX += (x - moveX).times(ratio)
                    // Clamped so the image never rises above its resting position.
                    photoView.translationY = (photoView.translationY + (y - moveY).times(ratio)).coerceAtLeast(0f)
                    if (ratio >= 0) {
                        // The 0.3 power makes the scale fall more slowly than the ratio: ratio 0.8
                        // gives about 0.935, and scale 0.8 needs a ratio of about 0.475.
                        scale = ratio.pow(0.3f)
                        photoView.scaleX = scale
                        photoView.scaleY = scale
                    }
                }
                moveX = x
                moveY = y
                // Once pulling, move events are consumed and never reach the child.
                return if (startPullDown) true else super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val oldPointerId = activePointerId
                // If the lifted finger was the tracked one, tracking moves to another finger and
                // the down point is shifted so the drag continues without a jump.
                onSecondaryPointerUp(ev)
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex >= 0) {
                    if (oldPointerId != activePointerId) {
                        // Shift the down point by the offset between the lifted and the new pointer.
                        downX += ev.getX(pointerIndex) - ev.getX(ev.actionIndex)
                        downY += ev.getY(pointerIndex) - ev.getY(ev.actionIndex)
                    }
                    moveX = ev.getX(pointerIndex)
                    moveY = ev.getY(pointerIndex)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                activePointerId = invalidPointer
                if (startPullDown) {
                    // Snaps back for a short pull (scale above 0.8, i.e. deltaY under about 52% of
                    // the height) or when noDismiss is set.
                    if (scale > 0.8f || noDismiss) {
                        val startX = photoView.translationX
                        val startY = photoView.translationY
                        val startScale = scale
                        // Animates a value from 1 to 0 over 200 ms, easing translation and scale
                        // from the captured start back to identity; the listener gets false only
                        // when it ends.
                        autoValueAnim {
                            setValues(floatArrayOf(1f, 0f))
                            setAction {
                                val value = it as Float
                                photoView.translationX = startX * value
                                photoView.translationY = startY * value
                                photoView.scaleX = 1f + value * (startScale - 1f)
                                photoView.scaleY = photoView.scaleX
                            }
                            duration = 200
                            interpolator = AccelerateDecelerateInterpolator()
                            setOnEnd {
                                pullDownListener?.onPullDownStateChanged(false)
                            }
                        }
                    } else {
                        // The hit rect reflects the current translation and scale; no false state
                        // change is sent on this path.
                        val rect = Rect()
                        photoView.getHitRect(rect)
                        pullDownListener?.onDismiss(rect,scale)
                    }
                }
            }
        }
        // After a pull-down, UP and CANCEL are consumed too; the child already received its own
        // cancel.
        return if (startPullDown) true else super.dispatchTouchEvent(ev)
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        // Takes the pointer at index 1 when index 0 lifts, otherwise index 0; e.g. fingers at
        // indices 0 and 1 with index 0 lifting continue with the finger at index 1.
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            activePointerId = ev.getPointerId(if (pointerIndex == 0) 1 else 0)
        }
    }

    /**
     * onPullDownStateChanged(true) arrives on each pulling move and false after the snap-back
     * animation; onDismiss arrives on release past the threshold.
     */
    interface OnPullDownListener {
        fun onPullDownStateChanged(startPullDown: Boolean)
        fun onDismiss(viewRect: Rect,scale:Float)
    }
}
