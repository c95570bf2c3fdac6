/*
 * Draws a horizontal seek bar with a played segment, a remaining segment and a round thumb over a
 * shadow bitmap, and lets the user drag the thumb to seek. Duration and progress arrive through
 * setVideoDuration and updateCurrentVideoProgress. Each onDraw derives the thumb center from them
 * and reports that position to the listener. A touch counts only if it goes down within 20dp of
 * the last drawn thumb center. Horizontal movement past the slop starts a slide: the thumb grows
 * and the listener gets onSlideStart and then onSliding. Up or cancel reports onSeek, then
 * onSlideEnd if a slide happened.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil.dp2px
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

internal class SingleVideoProgressWidget(context: Context) : View(context),
    IVideoProgressController {

    /**
     * Does nothing here: all data comes only through setVideoDuration and
     * updateCurrentVideoProgress.
     */
    override fun setDataSource(
        dataSource: LessonVideoDataSource,
        initDataSource: InitLessonVideoSource
    ) {
    }

    /**
     * Always reports 0 as the element start time.
     */
    override fun getElementStartTime(): Long = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: IVideoProgressController.OnProgressWidgetListener? = null
    private var currentVideoProgress = 0L
    private var totalVideoDuration = 0L

    private val lineThickness = dp2px(2f)
    private val progressIndicatorRadius = dp2px(10f)
    /**
     * Current outer radius of the thumb. animateIndicator moves it toward progressLineMargin while
     * sliding and back to progressIndicatorRadius afterwards.
     */
    private var progressIndicatorSelectRadius = dp2px(10f)
    private val progressIndicatorInnerRadius = dp2px(5f)
    /**
     * Written by onDraw and read by judgeTouchEnable, so the hit test uses the last drawn thumb
     * position.
     */
    private var indicatorCenterX = 0f
    private var indicatorCenterY = 0f

    private val progressLineMargin = dp2px(22f)                 // 进度条左右留出来的margin，给滑块腾出空间显示

    private var isIndicatorSelect = false                       // 进度滑块是否被选中
    private val indicatorOuterColorValue by lazy(LazyThreadSafetyMode.NONE) {
        resources.getColor(R.color.video_progress_indicator_outer_color)
    }
    private val indicatorOuterColor
        get() = indicatorOuterColorValue
    private val indicatorShadowValue by lazy {
        CompatContext.getDrawable(
            context,
            R.drawable.player_drawable_video_progress_indicator_gradient_shader
        )!!.toBitmap()
    }

    private val indicatorShadow get() = indicatorShadowValue

    private val indicatorShadowRadius = dp2px(22f)

    /**
     * Set by setSlideEnable(false). While it is true, every touch event resets state and falls
     * through to the default View handling.
     */
    private var forceStopSlide = false

    private var isSlideIndicator = false                        // 是否在滑动指示器

    // 判断是否开启滑动的mTouchSlop的缓存值
    private val mTouchSlopValue by lazy {
        // Half the scaled slop, truncated to Int. A horizontal move beyond this from the down x
        // starts a slide.
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop * 0.5f
        return@lazy touchSlop.toInt()
    }

    private val mTouchSlop
        get() = mTouchSlopValue

    // 按下和移动时手指位置的缓存值，用来判断滑块是否被选中
    private var mDownX = 0f
    private var mDownY = 0f
    private var mMoveX = 0f
    private var mMoveY = 0f

    /**
     * Recomputed on every ACTION_DOWN. When false, the gesture began away from the thumb and its
     * moves are ignored.
     */
    private var isTouchEnable = false


    private val mInvalidPointer = -1
    /**
     * Set to mInvalidPointer (-1) by reset, so a stray ACTION_MOVE after up or cancel returns
     * false.
     */
    private var mActivePointerId = 0

    init {
        // Needed so onDraw is invoked for this view.
        setWillNotDraw(false)
    }

    override fun display(container: ViewGroup) {
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun setVideoDuration(duration: Long) {
        totalVideoDuration = duration
        invalidate()
    }

    override fun updateCurrentVideoProgress(progress: Long) {
        // Only the upper bound is clamped, so the duration must be set first. Before that, any
        // progress is clamped to 0.
        currentVideoProgress = progress.coerceAtMost(totalVideoDuration)
        invalidate()
    }

    override fun registerOnProgressWidgetListener(listener: IVideoProgressController.OnProgressWidgetListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until the duration is positive, which also keeps the division below
        // from using zero.
        if (totalVideoDuration <= 0) return
        val progressY = measuredHeight * 0.5f
        // Starts the line half a stroke in, so the round start cap begins at the margin instead of
        // inside it.
        val progressX = lineThickness * 0.5f
        // Example: width 344px and margin 22px give displayProgressWidth 300. Progress 30000 of
        // 60000 maps to 150, so the thumb is drawn at x 172.
        val progressLineX =
            (currentVideoProgress * 1.0f) / totalVideoDuration * displayProgressWidth          //当前进度线的位置
        val progressEndX = displayProgressWidth.toFloat()                                                   // 结束的位置

        //绘制线条，线条的起点是thickness/2+xMargin
        paint.color = resources.getColor(R.color.video_progress_blue_line_color)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = lineThickness.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        canvas.drawLine(
            progressX + progressLineMargin,
            progressY,
            progressLineX + progressLineMargin,
            progressY,
            paint
        )

        paint.color = Color.WHITE                                                          //白线，从当前进度到结束
        canvas.drawLine(
            progressLineX + progressLineMargin,
            progressY,
            progressEndX + progressLineMargin,
            progressY,
            paint
        )

        //绘制定位点
        paint.color = indicatorOuterColor
        paint.style = Paint.Style.FILL

        indicatorCenterX = progressLineX + progressLineMargin
        indicatorCenterY = progressY

        // Every redraw reports the thumb's time and clamped x through onUpdateTimePosition, not
        // only redraws caused by touch.
        updateTimePosition(indicatorCenterX)

        //绘制渐变阴影
        canvas.drawBitmap(
            indicatorShadow,
            indicatorCenterX - indicatorShadowRadius,
            indicatorCenterY - indicatorShadowRadius,
            paint
        )

        //绘制定位点外圈和内圈
        canvas.drawCircle(
            indicatorCenterX,
            progressY,
            progressIndicatorSelectRadius.toFloat(),
            paint
        )
        paint.color = Color.WHITE
        canvas.drawCircle(
            indicatorCenterX,
            progressY,
            progressIndicatorInnerRadius.toFloat(),
            paint
        )
    }

    private var animator: ValueAnimator? = null

    /** 滑动进度条时或结束时，缩放动画 */
    private fun animateIndicator(isSelected: Boolean) {
        // Cancels any running animation so two animators never write the radius at once.
        animator?.cancel()
        animator = autoValueAnim {
            // Starts from the current radius, so a reversed animation continues from where the
            // previous one stopped.
            setValues(progressIndicatorSelectRadius, if (isSelected) progressLineMargin else progressIndicatorRadius)
            setInterpolator(PathInterpolator(0.39f, 0.575f, 0.565f, 1f))
            duration = 300
            action {
                progressIndicatorSelectRadius = it as Int
                invalidate()
            }
        }.valueAnimator()
    }

    override fun setSlideEnable(isEnable: Boolean) {
        forceStopSlide = !isEnable
    }

    override fun getProgressbarDuration(): Long = totalVideoDuration

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Reset runs first so a slide in progress still gets onSlideEnd, but no onSeek is sent.
        if (forceStopSlide) {
            reset()
            return super.onTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) return false

                mDownX = ev.getX(pointerIndex)
                mDownY = ev.getY(pointerIndex)

                isIndicatorSelect = true
                isSlideIndicator = false

                // Compares the down point with the thumb center from the most recent onDraw.
                judgeTouchEnable()

                if (isTouchEnable) {
                    // Stops a scrolling parent from taking over the drag that started on the
                    // thumb.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

                // Claims the gesture even when it missed the thumb, so later events still arrive
                // and reach reset.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (mActivePointerId == mInvalidPointer) return false
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) return false

                if (!isTouchEnable) return super.onTouchEvent(ev)

                val currentX = ev.getX(pointerIndex)
                val currentY = ev.getY(pointerIndex)

                // Only horizontal distance matters. Once sliding, every move updates progress,
                // even back inside the slop.
                if (abs(currentX - mDownX) > mTouchSlop || isSlideIndicator) {
                    // Runs once per gesture, on the first move that crosses the slop.
                    if (!isSlideIndicator) {
                        listener?.onSlideStart()
                        animateIndicator(true)
                    }

                    isSlideIndicator = true
                    // This updates progress and invalidates, so onDraw then moves the thumb and
                    // calls onUpdateTimePosition too.
                    updateProgressWhenTouch(currentX)
                }

                mMoveX = currentX
                mMoveY = currentY

                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_UP -> {
                // A tap on the thumb with no slide still reports onSeek with the unchanged current
                // progress.
                if (isTouchEnable && !forceStopSlide) {
                    listener?.onSeek(currentVideoProgress)
                }

                reset()
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Falls through to the final super.onTouchEvent.
                onSecondaryPointerUp(ev)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (isTouchEnable && !forceStopSlide) {
                    listener?.onSeek(currentVideoProgress)
                }

                reset()
                return super.onTouchEvent(ev)
            }
        }

        return super.onTouchEvent(ev)
    }

    private fun reset() {
        mActivePointerId = mInvalidPointer
        isIndicatorSelect = false
        // If the gesture never hit the thumb there is nothing to undo. isSlideIndicator can only
        // become true when isTouchEnable was set.
        if (isTouchEnable) {
            parent?.requestDisallowInterceptTouchEvent(false)
        } else {
            return
        }

        if (isSlideIndicator) {
            listener?.onSlideEnd()
            animateIndicator(false)
        }

        isSlideIndicator = false
    }


    private fun judgeTouchEnable() {
        val touchRadius = dp2px(20f)
        // A 20dp box in each direction around the thumb center, checked on both axes.
        isTouchEnable = abs(indicatorCenterX - mDownX) <= touchRadius && abs(indicatorCenterY - mDownY) <= touchRadius
    }

    private fun updateProgressWhenTouch(touchX: Float) {
        // Example: touch x 97, margin 22, displayProgressWidth 300, duration 60000 gives
        // (75/300)*60000 = 15000. Results are clamped to the range 0 to duration.
        var realTimeProgress = ((touchX - progressLineMargin) * 1.0f / displayProgressWidth) * totalVideoDuration
        if (realTimeProgress > totalVideoDuration) {
            realTimeProgress = totalVideoDuration.toFloat()
        }
        if (realTimeProgress < 0) {
            realTimeProgress = 0f
        }

        // Passes the progress truncated to Int, the x clamped to the bar, and false.
        listener?.onSliding(realTimeProgress.toInt(), touchX.getValidTouchDistance(), false)
        updateCurrentVideoProgress(realTimeProgress.toLong())
    }

    private fun updateTimePosition(touchX: Float) {
        // Uses the same mapping as updateProgressWhenTouch but only reports the result and does
        // not change progress.
        var realTimeProgress = ((touchX - progressLineMargin) * 1.0f / displayProgressWidth) * totalVideoDuration
        if (realTimeProgress > totalVideoDuration) {
            realTimeProgress = totalVideoDuration.toFloat()
        }
        if (realTimeProgress < 0) {
            realTimeProgress = 0f
        }

        val distance = touchX.getValidTouchDistance()
        listener?.onUpdateTimePosition(realTimeProgress.toInt(), distance)
    }

    /**
     * Clamps x into the range margin to width minus margin. Example: width 344 and margin 22 turn
     * x 10 into 22, x 400 into 322, and x 100.7 into 100.
     */
    private fun Float.getValidTouchDistance(): Int =
        if (this < progressLineMargin) progressLineMargin
        else if (this > width - progressLineMargin) width - progressLineMargin
        else this.toInt()

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            // When the tracked pointer lifts, tracking moves to whichever of the first two
            // pointers remains.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    private val displayProgressWidth: Int get() = measuredWidth - (progressLineMargin * 2)             //进度条可用的宽度（去掉两边的margin）

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the radius animation so it no longer invalidates a detached view.
        animator?.cancel()
    }
}
