/*
 * Wraps the TouchTileImageView found as R.id.photoView and turns a downward vertical drag into a
 * pull-to-dismiss gesture. dispatchTouchEvent records the active pointer on down, starts the pull
 * once the drag passes the touch slop while the image can't scroll up, then moves and shrinks the
 * image as the finger moves. On release it either animates the image back or reports a dismiss
 * through pullDownListener. startPullDown, the pointer fields and scale are shared by every branch
 * of one gesture.
 */
package com.bytedance.edu.pony.lesson.note

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.pony.guix.widgets.touchtileimageview.TouchTileImageView

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow

/**
 * 音图预览的包裹ViewGroup，处理下拉关闭手势
 */
class PhotoViewWrapperWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private lateinit var photoView: TouchTileImageView
    /**
     * Set once a gesture qualifies as a pull-down and cleared only on the next ACTION_DOWN, so it
     * also stays true through UP and CANCEL of that gesture.
     */
    private var startPullDown = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        photoView = findViewById(R.id.photoView)
    }

    var pullDownListener: OnPullDownListener? = null

    /**
     * The events come here before children see them, so the gesture is tracked even when photoView
     * consumes the touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startPullDown = false
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                mDownX = ev.getX(pointerIndex)
                mDownY = ev.getY(pointerIndex)
            }

            MotionEvent.ACTION_MOVE -> {
                if (mActivePointerId == mInvalidPointer) {
                    return super.dispatchTouchEvent(ev)
                }
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                val newX: Float = ev.getX(pointerIndex)
                val newY: Float = ev.getY(pointerIndex)
                val dx: Float = abs(newX - mDownX)
                val dy: Float = abs(newY - mDownY)
                // Only a mainly vertical, downward move beyond the slop can start the pull, so
                // horizontal swipes and upward drags still go to the child.
                if (dy > dx && dy > mTouchSlop && newY > mDownY) {
                    // The pull begins only when photoView reports it can't scroll toward its top,
                    // so a zoomed or scrolled image first scrolls normally.
                    val imageMoveDown = photoView.canScrollVertically(-1)
                    if (!imageMoveDown) {
                        // On the first qualifying move the baseline is reset to the current point,
                        // so the image does not jump by the distance already travelled.
                        if (!startPullDown) {
                            mMoveX = newX
                            mMoveY = newY
                        }
                        startPullDown = true
                    }
                }
                if (startPullDown) {
                    pullDownListener?.onPullDownStateChanged(true)
                    // Example: with height 1000 and dy 200, scale is 0.8. The move delta is
                    // multiplied by it, so the image follows the finger more slowly the further it
                    // is dragged.
                    val scale = max(1 - dy / this.height, 0f)
                    photoView.translationX = photoView.translationX + (newX - mMoveX) * scale
                    // Clamped so the image never moves above its resting position.
                    photoView.translationY = max(photoView.translationY + (newY - mMoveY) * scale, 0f)
                    if (scale >= 0) {
                        // The 0.3 power softens the shrink: 0.8 becomes about 0.935.
                        this.scale = scale.pow(.3f)
                        photoView.scaleX = this.scale
                        photoView.scaleY = this.scale
                    }
                }
                mMoveX = newX
                mMoveY = newY
            }

            MotionEvent.ACTION_UP -> {
                mActivePointerId = mInvalidPointer
                if (startPullDown) {
                    // A stored scale at or below 0.8 needs a raw value of about 0.475 or less, a
                    // drag of roughly 52% of the height. Anything less springs back.
                    if (this.scale > .8f) {
                        // 自动回弹+缩放
                        val translateX = photoView.translationX
                        val translateY = photoView.translationY
                        val scale = this.scale
                        autoValueAnim {
                            setValues(1f, 0f)
                            setAction {
                                val progress = it as Float
                                photoView.translationX = translateX * progress
                                photoView.translationY = translateY * progress
                                // Progress runs from 1 to 0, so the scale goes back to 1. For
                                // example, 0.9 at progress 0.5 gives 0.95.
                                val imageScale = (scale - 1) * progress + 1
                                photoView.scaleX = imageScale
                                photoView.scaleY = imageScale
                            }
                            duration = 200L
                            interpolator = AccelerateDecelerateInterpolator()
                            setOnEnd { pullDownListener?.onPullDownStateChanged(false) }
                        }
                    } else {
                        // 直接关闭
                        val imageRect = Rect()
                        // The hit rect is in this view's coordinates and includes the current
                        // translation and scale, ready for the exit transition.
                        photoView.getHitRect(imageRect)
                        pullDownListener?.onDismiss(imageRect, scale)
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                mActivePointerId = mInvalidPointer
                if (startPullDown) {
                    // 取消时复位图片
                    photoView.translationX = 0f
                    photoView.translationY = 0f
                    photoView.scaleX = 1f
                    photoView.scaleY = 1f
                    this.scale = 1f
                    pullDownListener?.onPullDownStateChanged(false)
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
                // After a pointer switch the baseline is moved to the new active pointer, so the
                // next move doesn't jump by the distance between the fingers.
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex >= 0) {
                    mMoveX = ev.getX(pointerIndex)
                    mMoveY = ev.getY(pointerIndex)
                }
            }
        }
        // While pulling, the event is consumed and super is skipped, so children get no further
        // events for this gesture.
        return if (startPullDown) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        // 如果当前的id和移除掉的那个Up或者Cancel的id一样，那么说明就要选择一个新的id,然后
        //把新的id设定到mActivePointerId.
        if (pointerId == mActivePointerId) {
            // When the active pointer lifts, the other of the first two pointers takes over.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }


    private val mTouchSlop: Int by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }
    private val mInvalidPointer = -1
    /**
     * Holds mInvalidPointer (-1) after UP or CANCEL, which makes later ACTION_MOVE events fall
     * through to super.
     */
    private var mActivePointerId = 0
    private var mDownX: Float = 0f
    private var mDownY: Float = 0f
    private var mMoveX: Float = 0f
    private var mMoveY: Float = 0f
    /**
     * The shrunk scale after the 0.3 power, read on release to choose between springing back and
     * dismissing.
     */
    private var scale = 1f

    interface OnPullDownListener {
        /**
         * 下拉状态变化
         * @param startPullDown     是否开始下拉
         */
        fun onPullDownStateChanged(startPullDown: Boolean)

        /**
         * 关闭
         * @param viewRect      要做转场的View坐标信息
         * @param scale         缩放比
         */
        fun onDismiss(viewRect: Rect, scale: Float)
    }

}
