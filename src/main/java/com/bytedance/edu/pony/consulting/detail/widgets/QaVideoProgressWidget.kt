/*
 * Draws a seek bar across the middle of the view and lets the user drag a robot-shaped thumb to
 * seek. The bar has a played segment in a colour resource and a white remaining segment.
 * setVideoDuration and updateCurrentVideoProgress store state and invalidate. onDraw turns that
 * state into the thumb centre and reports its time to the listener. onTouchEvent hit-tests a touch
 * against the last drawn thumb centre, turns horizontal drags back into progress, and reports
 * slide start, sliding, slide end and seek through OnProgressWidgetListener. Nothing is drawn or
 * draggable until the duration is positive.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.abs

class QaVideoProgressWidget(context: Context) : View(context) {
    /**
     * Holds the running thumb-size animation so a new one, or detaching, can cancel it first.
     */
    private var animator: ValueAnimator? = null

    companion object {
        private val BACKGROUND_COLOR = R.color.B
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineThickness = UiUtil.dp2px(2f)
    private val progressLineMargin = UiUtil.dp2px(22f)

    private var totalVideoDuration = 0L
    /**
     * Uses the same unit as totalVideoDuration and is capped at it by updateCurrentVideoProgress.
     */
    private var currentVideoProgress = 0L

    /**
     * Edge length in px of the square the thumb bitmap is scaled into, animated between 28dp and
     * 34dp.
     */
    private var robotSize = UiUtil.dp2px(28f)
    /**
     * Both bitmaps are decoded on first use in onDraw, and the !! throws if the drawable cannot be
     * loaded.
     */
    private val normalRobotBitmapDelegate = lazy {
        val drawable = CompatContext.getDrawable(context, R.drawable.player_drawable_progress_bar_normal_robot)
        drawable!!.toBitmap()
    }
    private val slideRobotBitmapDelegate = lazy {
        CompatContext.getDrawable(context, R.drawable.player_drawable_progress_bar_sliding_robot)!!.toBitmap()
    }
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    private var listener: OnProgressWidgetListener? = null

    /**
     * Written by onDraw and read by judgeTouchEnable, so hit-testing uses the thumb's position
     * from the last frame.
     */
    private var indicatorCenterX = 0f
    private var indicatorCenterY = 0f
    private var mDownX = 0f
    private var mDownY = 0f
    private var mMoveX = 0f
    private var mMoveY = 0f
    /**
     * Becomes true once a drag passes the touch slop, and picks the sliding bitmap in onDraw.
     */
    private var isSlideIndicator = false
    private var isIndicatorSelect = false
    /**
     * True only when the current gesture began within 20dp of the thumb.
     */
    private var isTouchEnable = false
    private val mInvalidPointer = -1
    private var mActivePointerId = 0
    private val mTouchSlopDelegate = lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    private var slideStartTime = 0L

    init {
        // Ensures onDraw is called for this view.
        setWillNotDraw(false)
    }

    fun display(container: ViewGroup) {
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * 设置视频时长，用于匹配进度
     */
    fun setVideoDuration(duration: Long) {
        totalVideoDuration = duration
        invalidate()
    }

    /**
     * 更新当前视频进度
     */
    fun updateCurrentVideoProgress(progress: Long) {
        // Only the upper bound is clamped, so progress past the end draws the thumb at the right
        // end.
        currentVideoProgress = Math.min(progress, totalVideoDuration)
        invalidate()
    }

    /**
     * 注册监听器
     */
    fun registerOnProgressWidgetListener(listener: OnProgressWidgetListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A duration of zero or less draws nothing, which also avoids dividing by zero below.
        if (totalVideoDuration <= 0) {
            return
        }

        val top = measuredHeight * 0.5f
        val lineExtra = lineThickness * 0.5f
        // With 868 px of usable width and progress 30000 of 120000, the thumb sits 217 px right of
        // the left margin.
        val pointPosition = (currentVideoProgress * 1.0f / totalVideoDuration) * getDisplayProgressWidth()
        val bottom = top
        val right = getDisplayProgressWidth().toFloat()
        paint.color = resources.getColor(BACKGROUND_COLOR)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = lineThickness.toFloat()
        paint.strokeCap = Paint.Cap.ROUND

        // Starting half a line thickness in keeps the round cap from reaching past the left
        // margin.
        canvas.drawLine(progressLineMargin.toFloat() + lineExtra, top, progressLineMargin.toFloat() + pointPosition, bottom, paint)

        paint.color = Color.WHITE
        canvas.drawLine(progressLineMargin.toFloat() + pointPosition, top, progressLineMargin.toFloat() + right, bottom, paint)

        indicatorCenterX = progressLineMargin + pointPosition
        indicatorCenterY = top
        // The thumb centre is mapped back to a time and sent to the listener on every frame.
        updateTimePosition(indicatorCenterX)
        val bitmap = if (isSlideIndicator) {
            getSlideRobotBitmap()
        } else {
            getNormalRobotBitmap()
        }
        val half = robotSize * 0.5f
        val left = indicatorCenterX - half
        val pointTop = indicatorCenterY - half
        val pointRight = indicatorCenterX + half
        val pointBottom = indicatorCenterY + half
        paint.isAntiAlias = true
        canvas.drawFilter = drawFilter
        // The source rect covers the whole bitmap, so the entire image is scaled into the
        // robotSize square around the thumb centre.
        val bitmapRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val pointRect = RectF(left, pointTop, pointRight, pointBottom)
        val src = Rect()
        bitmapRect.roundOut(src)
        val dst = Rect()
        pointRect.roundOut(dst)
        canvas.drawBitmap(bitmap, src, dst, paint)
    }

    private fun animateIndicator(isToSlide: Boolean) {
        // Cancelling first stops two animations from writing robotSize at once.
        animator?.cancel()
        animator = autoValueAnim {
            // Starting from the current size keeps a grow-then-shrink reversal smooth, over 300 ms
            // with linear timing.
            setValues(robotSize, if (isToSlide) UiUtil.dp2px(34f) else UiUtil.dp2px(28f))
            setInterpolator(LinearInterpolator())
            setDuration(300)
            action {
                robotSize = it as Int
                invalidate()
            }
        }.valueAnimator()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // Always returns true so later events of the gesture arrive, but only a touch on the
            // thumb stops the parent from intercepting.
            MotionEvent.ACTION_DOWN -> {
                //获取出mActivePointerId
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return false
                }
                //赋值出mDownX
                mDownX = ev.getX(pointerIndex)
                //赋值出mDownY
                mDownY = ev.getY(pointerIndex)
                isIndicatorSelect = true
                isSlideIndicator = false
                judgeTouchEnable()
                if (isTouchEnable) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                return true
            }
            // Seeks only if the gesture started on the thumb, so a tap on the thumb without
            // dragging seeks to the current progress.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (isTouchEnable) {
                    listener?.onSeek(currentVideoProgress)
                }
                reset()
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                //mActivePointerId无效
                if (mActivePointerId == mInvalidPointer) {
                    return false
                }
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return false
                }

                // Gestures that began off the thumb fall through to default View handling.
                if (!isTouchEnable) {
                    return super.onTouchEvent(ev)
                }
                //计算出当前滑动的x
                val x = ev.getX(pointerIndex)
                //计算出当前滑动的y
                val y = ev.getY(pointerIndex)

                // Only horizontal distance counts against the slop, and once sliding every move
                // updates the progress.
                if (abs(x - mDownX) > getMTouchSlop() || isSlideIndicator) { // 满足移动阈值或已经开始了移动
                    // On the first move past the slop, the start progress is recorded, the
                    // listener is told, and the thumb grows.
                    if (!isSlideIndicator) {
                        slideStartTime = currentVideoProgress
                        listener?.onSlideStart()
                        animateIndicator(true)
                    }
                    isSlideIndicator = true
                    updateProgressWhenTouch(x)
                }
                //进行赋值
                mMoveX = x
                mMoveY = y
                return super.onTouchEvent(ev)
            }
            // Keeps tracking a remaining finger when the followed one lifts.
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * 重置所有变量
     */
    private fun reset() {
        // With the pointer marked invalid, moves are ignored until the next ACTION_DOWN.
        mActivePointerId = mInvalidPointer
        isIndicatorSelect = false

        // For gestures that never hit the thumb the parent was never blocked, so there is nothing
        // to undo.
        if (!isTouchEnable) {
            return
        }

        parent?.requestDisallowInterceptTouchEvent(false)

        // onSlideEnd fires before the thumb shrinks back.
        if (isSlideIndicator) {
            listener?.onSlideEnd(currentVideoProgress.toInt())
            animateIndicator(false)
        }
        isSlideIndicator = false
    }

    /**
     * 判断触摸事件是否起效
     */
    private fun judgeTouchEnable() {
        val validTouchArea = UiUtil.dp2px(20f)
        // The hit area is a square reaching 20dp each way from the thumb centre, not a circle.
        isTouchEnable = Math.abs((indicatorCenterX - mDownX)) <= validTouchArea && Math.abs((indicatorCenterY - mDownY)) <= validTouchArea
    }

    private fun updateProgressWhenTouch(touchX: Float) {
        // Example: touchX 500, margin 66, width 868 and duration 120000 give 434 / 868 * 120000 =
        // 60000, then the value is clamped into 0..duration.
        var progress = (touchX - progressLineMargin) * 1.0f / getDisplayProgressWidth() * totalVideoDuration
        if (progress > totalVideoDuration) {
            progress = totalVideoDuration.toFloat()
        }
        if (progress < 0) {
            progress = 0f
        }
        // END is checked first, so a duration of 3000 or less dragged fully right reports END
        // instead of START.
        val slidePositionType =
            when {
                progress >= totalVideoDuration -> OnProgressWidgetListener.SlidePositionType.END
                progress <= 3000 -> OnProgressWidgetListener.SlidePositionType.START
                else -> OnProgressWidgetListener.SlidePositionType.UNKNOWN
            }
        // The listener sees the new progress before it is stored, and storing it triggers the
        // redraw.
        listener?.onSliding(progress.toInt(), getValidTouchDistance(touchX), slidePositionType)
        updateCurrentVideoProgress(progress.toLong())
    }

    private fun updateTimePosition(touchX: Float) {
        // Applies the same x-to-time mapping as updateProgressWhenTouch.
        var progress = (touchX - progressLineMargin) * 1.0f / getDisplayProgressWidth() * totalVideoDuration
        if (progress > totalVideoDuration) {
            progress = totalVideoDuration.toFloat()
        }
        if (progress < 0) {
            progress = 0f
        }

        val distance =  getValidTouchDistance(touchX)
        listener?.onUpdateTimePosition(progress.toInt(), distance)
    }

    private fun getValidTouchDistance(touchX: Float): Int {
        return when {
            // Clamps x to the usable band; with width 1000 and margin 66, x 20 gives 66 and x 990
            // gives 934.
            touchX < progressLineMargin -> progressLineMargin
            touchX > width - progressLineMargin -> width - progressLineMargin
            else -> touchX.toInt()
        }
    }

    /**
     * 多指操作监听
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        //由多指模式下转为单指
        val pointerIndex = ev.actionIndex
        // If the lifted pointer was the tracked one, tracking moves to the other of the first two
        // pointers.
        if (ev.getPointerId(pointerIndex) == mActivePointerId) {
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    private fun getDisplayProgressWidth(): Int {
        // Example: measuredWidth 1000 minus two 66 px margins gives 868.
        return measuredWidth - progressLineMargin * 2
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the size animation so it no longer invalidates a detached view.
        animator?.cancel()
    }

    private fun getMTouchSlop(): Int {
        // The system touch slop is read once, on the first drag.
        return mTouchSlopDelegate.value
    }

    private fun getNormalRobotBitmap(): Bitmap {
        return normalRobotBitmapDelegate.value
    }

    private fun getSlideRobotBitmap(): Bitmap {
        return slideRobotBitmapDelegate.value
    }
}
