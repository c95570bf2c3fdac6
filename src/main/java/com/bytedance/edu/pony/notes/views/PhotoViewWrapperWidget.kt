/*
 * Turns a downward drag on a zoomable image child into a pull-to-dismiss gesture.
 * dispatchTouchEvent tracks one pointer from its down point. Once a mostly vertical downward drag
 * passes the touch slop while the image can't scroll up, the child is sent a cancel, and later
 * events are consumed here to move and shrink the image. On release, the image either animates
 * back or the listener is asked to dismiss it, depending on how far it shrank and on noDismiss.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.pony.guix.widgets.touchtileimageview.TouchTileImageView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow

class PhotoViewWrapperWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Set by id in onFinishInflate, so the inflated layout must hold a child with id photoView
     * before any touch arrives.
     */
    private lateinit var photoView: TouchTileImageView
    // 不允许下拉关闭
    var noDismiss = false
    // 是否已经开始下拉
    private var startPullDown = false
    var pullDownListener: OnPullDownListener? = null
    /**
     * Down point of the tracked pointer; the total drag distance used for the start check and for
     * the damping is measured from it.
     */
    private var mDownX = 0f
    private var mDownY = 0f
    // 多指触控动作之一，表示第一个移动的点的在view所在坐标系的x坐标
    private var mMoveX = 0f
    // 多指触控动作之一，表示第一个移动的点的在view所在坐标系的y坐标
    private var mMoveY = 0f
    // 最开始获得的触控点
    private var mActivePointerId = 0
    private val mInvalidPointer = -1
    private var scale = 1f
    private val mTouchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    override fun onFinishInflate() {
        super.onFinishInflate()
        photoView = findViewById(R.id.photoView)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startPullDown = false
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex: Int = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                mDownX = ev.getX(pointerIndex)
                mDownY = ev.getY(pointerIndex)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                if (mActivePointerId == mInvalidPointer) {
                    return super.dispatchTouchEvent(ev)
                }
                var pointerIndex: Int = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                val newX: Float = ev.getX(pointerIndex)
                val newY: Float = ev.getY(pointerIndex)
                val xDiff: Float = abs(newX - mDownX)
                val yDiff: Float = abs(newY - mDownY)
                // A pull starts only for a drag that is more vertical than horizontal, longer than
                // the slop and going down.
                if (yDiff > xDiff && yDiff > mTouchSlop && newY > mDownY) {
                    // Only when the image reports it can't scroll up, so a drag the image can
                    // still use stays with it.
                    if (!photoView.canScrollVertically(-1)) {
                        if (!startPullDown) {
                            mMoveX = newX
                            mMoveY = newY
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
                    pullDownListener?.onPullDownStateChanged(true)
                    // Damping from the total pull: 1 at the start, falling to 0 at a pull of the
                    // full height, so each move step counts for less the further the image has
                    // gone.
                    val scale = max(1f - yDiff / height.toFloat(), 0f)
                    photoView.translationX += (newX - mMoveX) * scale
                    // The vertical offset is held at or below the start position.
                    photoView.translationY = max(photoView.translationY + (newY - mMoveY) * scale, 0f)
                    if (scale >= 0) {
                        // The shrink eases off with the power 0.3: a pull of 200 px on a 1000 px
                        // view gives 0.8 damping and a scale of about 0.935.
                        this.scale = scale.toDouble().pow(0.3f.toDouble()).toFloat()
                        photoView.scaleX = this.scale
                        photoView.scaleY = this.scale
                    }

                }
                mMoveX = newX
                mMoveY = newY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mActivePointerId = mInvalidPointer
                if (startPullDown) {
                    // The scale reaches 0.8 when the damping is about 0.475, which is a pull of
                    // about 52% of the view height; shorter pulls, or any pull with noDismiss set,
                    // animate back.
                    if (scale > 0.8f || noDismiss) {
                        val translationX = photoView.translationX
                        val translationY = photoView.translationY
                        val sc = scale
                        // Runs the fraction from 1 to 0 over 200 ms, bringing the captured offsets
                        // and shrink back to identity, then reports that the pull has ended.
                        autoValueAnim {
                            values = floatArrayOf(1f, 0f)
                            action = {
                                val fraction = it as Float
                                photoView.translationX = translationX * fraction
                                photoView.translationY = translationY * fraction
                                photoView.scaleX = 1 + (sc - 1) * fraction
                                photoView.scaleY = 1 + (sc - 1) * fraction
                            }
                            duration = 200L
                            interpolator = AccelerateDecelerateInterpolator()
                            onEnd = {
                                pullDownListener?.onPullDownStateChanged(false)
                            }
                        }
                    } else {
                        // The image's bounds in this layout's coordinates, after its translation
                        // and scale, go to the listener with the final scale; nothing is reset
                        // here.
                        val rect = Rect()
                        photoView.getHitRect(rect)
                        pullDownListener?.onDismiss(rect, scale)
                    }
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val oldPointerId = mActivePointerId
                onSecondaryPointerUp(ev)
                var pointerIndex: Int = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex >= 0) {
                    if (oldPointerId != mActivePointerId) {
                        // Shift the down point by the offset between the lifted and the new pointer.
                        mDownX += ev.getX(pointerIndex) - ev.getX(ev.actionIndex)
                        mDownY += ev.getY(pointerIndex) - ev.getY(ev.actionIndex)
                    }
                    // Resets the move point to the remaining pointer, so the next move adds no
                    // jump.
                    mMoveX = ev.getX(pointerIndex)
                    mMoveY = ev.getY(pointerIndex)
                }
            }
        }
        // Until a pull starts, events go to the children as usual; after that, they are consumed
        // here.
        if (!startPullDown) {
            return super.dispatchTouchEvent(ev)
        }
        return true
    }

    /**
     * When the lifted pointer was the tracked one, tracking moves to whichever of the first two
     * pointers was not lifted.
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex: Int = ev.actionIndex
        val pointerId: Int = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            val newPointerIndex: Int = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    /**
     * Receives onPullDownStateChanged(true) on each move while pulling and false after the restore
     * animation ends, and receives onDismiss with the hit rect and scale on a release past the
     * threshold.
     */
    interface OnPullDownListener {
        fun onPullDownStateChanged(startPullDown: Boolean)
        fun onDismiss(viewRect: Rect, scale: Float)
    }
}
