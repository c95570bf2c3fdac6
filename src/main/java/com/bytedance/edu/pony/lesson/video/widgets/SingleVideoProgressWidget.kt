/*
 * A custom View that draws a horizontal progress track with a robot bitmap as a draggable
 * indicator and turns drags on that indicator into seek positions for a listener. The host adds it
 * with display, then drives drawing through setVideoDuration and updateCurrentVideoProgress;
 * onDraw maps progress to an x position between the side margins and reports the time label
 * position on every frame. A touch only counts if it starts within 20dp of the indicator center
 * recorded by the last onDraw. A horizontal move past the touch slop starts a slide that enlarges
 * the indicator and moves progress with the finger; lifting seeks, ends the slide and reports one
 * forward or backward behavior record.
 */
package com.bytedance.edu.pony.lesson.video.widgets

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
import kotlin.math.abs

import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.utils.toSeconds
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorKind

class SingleVideoProgressWidget(context: Context) : View(context), IVideoProgressController {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val lineThickness: Int = UiUtil.dp2px(2.0f)

    /**
     * Inset on both sides, so the track runs from this margin to measuredWidth minus it.
     */
    private val progressLineMargin: Int = UiUtil.dp2px(22.0f)

    private val normalRobotBitmap: Bitmap by lazy { CompatContext.getDrawable(context, R.drawable.player_drawable_progress_bar_normal_robot)!!.toBitmap() }

    private val slideRobotBitmap: Bitmap by lazy { CompatContext.getDrawable(context, R.drawable.player_drawable_progress_bar_sliding_robot)!!.toBitmap() }

    /**
     * Mutable because animateIndicator animates it between 28dp and 34dp; onDraw uses it as the
     * side of the square the bitmap is drawn into.
     */
    private var robotSize: Int = UiUtil.dp2px(28.0f)

    private var listener: IVideoProgressController.OnProgressWidgetListener? = null

    private var dataSource: LessonVideoDataSource? = null

    private var initDataSource: InitLessonVideoSource? = null

    /**
     * Stays zero until setVideoDuration runs; onDraw draws nothing while it is not positive, and
     * it is the divisor in every progress-to-x mapping.
     */
    private var totalVideoDuration: Long = 0

    private var currentVideoProgress: Long = 0

    private var mDownX: Float = 0f

    private var mDownY: Float = 0f

    private var mMoveX: Float = 0f

    private var mMoveY: Float = 0f

    /**
     * Set to mInvalidPointer by reset, which makes later ACTION_MOVE events return false until the
     * next ACTION_DOWN.
     */
    private var mActivePointerId = 0

    private var isIndicatorSelect: Boolean = false // 标识是否选中进度条指示器

    private var isSlideIndicator: Boolean = false // 标识 指示器 是否正在 滑动中

    private var isTouchEnable: Boolean = false // 标识是否接受手势可点击区域

    /**
     * Written only in onDraw; judgeTouchEnable hit-tests against it, so before the first draw the
     * target is the point (0, 0).
     */
    private var indicatorCenterX: Float = 0f

    private var indicatorCenterY: Float = 0f

    private var animator: ValueAnimator? = null

    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    private val mInvalidPointer = -1

    /**
     * Holds the progress value at the first slide move, not a clock time; reportVideoBehavior
     * compares it with the final progress.
     */
    private var slideStartTime = 0L

    private val mTouchSlop: Int by lazy {
        val configuration = ViewConfiguration.get(context)
        configuration.scaledTouchSlop
    }

    init {
        // Clears the skip-drawing flag so onDraw is invoked for this view.
        setWillNotDraw(false)
    }

    override fun display(container: ViewGroup) {
        // Filling the container makes measuredWidth and measuredHeight, and so the track length
        // and its vertical center, follow the container.
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun setDataSource(dataSource: LessonVideoDataSource, initDataSource: InitLessonVideoSource) {
        this.dataSource = dataSource
        this.initDataSource = initDataSource
    }

    override fun setVideoDuration(duration: Long) {
        totalVideoDuration = duration
        invalidate()
    }

    override fun updateCurrentVideoProgress(progress: Long) {
        // Clamps only the upper end, for example 12000 against a duration of 10000 becomes 10000;
        // if no duration is set yet, any positive progress becomes 0.
        currentVideoProgress = kotlin.math.min(progress, totalVideoDuration)
        invalidate()
    }

    override fun registerOnProgressWidgetListener(listener: IVideoProgressController.OnProgressWidgetListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)
        // Also guards the division by totalVideoDuration below.
        if (totalVideoDuration <= 0) return
        val lineY = measuredHeight * 0.5f
        val halfLineThickness = lineThickness * 0.5f

        // Example: measuredWidth 400 and margin 60 give a track of 280; progress 2500 of 10000
        // gives stopX 70, so the indicator sits at x 130.
        val stopX = currentVideoProgress * 1.0f / totalVideoDuration * getDisplayProgressWidth()
        val totalWidth = getDisplayProgressWidth() * 1.0f

        paint.color = resources.getColor(R.color.video_progress_blue_line_color)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = lineThickness.toFloat()
        // Round caps extend each end by half the stroke width, which is why the played segment
        // starts half a thickness inside the margin.
        paint.strokeCap = Paint.Cap.ROUND
        // 绘制已播放线段
        canvas.drawLine(progressLineMargin + halfLineThickness, lineY, progressLineMargin + stopX, lineY, paint)
        paint.color = Color.WHITE
        // 绘制未播放线段
        canvas.drawLine(progressLineMargin + stopX, lineY, progressLineMargin + totalWidth, lineY, paint)

        // Saved as the hit-test target for the next ACTION_DOWN.
        indicatorCenterX = progressLineMargin + stopX
        indicatorCenterY = lineY

        // show time
        updateTimePosition(indicatorCenterX)

        val bitmap: Bitmap =
            if (isSlideIndicator) {
                slideRobotBitmap
            } else {
                normalRobotBitmap
            }

        // Half the side of a square centered on the indicator point.
        val drawableWidth = robotSize * 0.5f
        val left = indicatorCenterX - drawableWidth
        val top = indicatorCenterY - drawableWidth
        val right = indicatorCenterX + drawableWidth
        val bottom = indicatorCenterY + drawableWidth

        paint.isAntiAlias = true
        canvas.drawFilter = drawFilter

        // 这里dst和src都是RectF，dst指的是画布上的目标区域bitmap，src则是指原始图片中被画在dst区域的部分
        val src = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val srcRect = Rect()
        // The whole bitmap is the source and is scaled into the square.
        src.roundOut(srcRect)
        val dst = RectF(left, top, right, bottom)
        val dstRect = Rect()
        dst.roundOut(dstRect)
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
    }

    private fun animateIndicator(selected: Boolean) {

        // Cancelling first keeps two animations from fighting; each new one starts from the
        // current robotSize, so reversing mid-way continues from the present size over 300ms.
        animator?.cancel()
        animator = autoValueAnim {
            values = intArrayOf(robotSize, UiUtil.dp2px(if (selected) 34.0f else 28.0f))
            interpolator = LinearInterpolator()
            duration = 300L
            action {
                robotSize = it as Int
                invalidate()
            }
        }.valueAnimator()

    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return false
                }

                mDownX = ev.getX(pointerIndex)
                mDownY = ev.getY(pointerIndex)

                // Each gesture starts as not sliding, whether or not the touch falls inside the
                // hit zone.
                isIndicatorSelect = true
                isSlideIndicator = false

                // 判断是否有资格处理事件(手势可点击范围)
                judgeTouchEnable()
                // Only a touch near the indicator stops the parent from intercepting, so other
                // touches stay available to enclosing scroll containers.
                if (isTouchEnable) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                // Every down is consumed, so the view still receives the rest of the gesture even
                // outside the hit zone.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (mActivePointerId == mInvalidPointer) {
                    return false
                }
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) {
                    return false
                }
                // Outside the hit zone, moves fall back to default View handling.
                if (!isTouchEnable) {
                    return super.onTouchEvent(ev)
                }
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)

                // Only horizontal distance counts. With a slop of 24, a down at 100 and a move to
                // 120 does nothing, while 130 starts the slide; after that, every move updates
                // progress.
                if (abs(x - mDownX) > mTouchSlop || isSlideIndicator) {
                    if (!isSlideIndicator) {
                        // Captured before the first updateProgressWhenTouch changes the progress.
                        slideStartTime = currentVideoProgress
                        listener?.onSlideStart()
                        animateIndicator(true)
                    }

                    isSlideIndicator = true
                    updateProgressWhenTouch(x)
                }

                mMoveX = x
                mMoveY = y
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Runs on any up or cancel that began in the hit zone, even without a slide, so a
                // tap on the indicator seeks to the current progress.
                if (isTouchEnable) {
                    listener?.onSeek(currentVideoProgress)
                }
                reset()
            }
            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(ev)
        }
        return super.onTouchEvent(ev)
    }

    private fun reset() {
        mActivePointerId = mInvalidPointer
        isIndicatorSelect = false
        // The pointer and selection are cleared before this return, so even ignored gestures end
        // with MOVE disabled.
        if (!isTouchEnable) return
        parent?.requestDisallowInterceptTouchEvent(false)
        if (isSlideIndicator) {
            listener?.onSlideEnd(currentVideoProgress.toInt())
            // 指示器动画
            animateIndicator(false)

            // Runs after onSlideEnd, while slideStartTime still holds this slide's start.
            this.reportVideoBehavior()
        }
        isSlideIndicator = false
    }

    /**
     * Report behavior
     */
    private fun reportVideoBehavior() {
        val startPos = slideStartTime
        val details = mutableListOf<VideoBehaviorDetail>()
        // forward or backward
        val isForward: Boolean = currentVideoProgress > slideStartTime

        // Equal start and end positions count as backward. getVideoBehaviorDetail never returns
        // null, so the list always holds exactly one entry.
        val detail = getVideoBehaviorDetail(startPos, currentVideoProgress, isForward)
        detail?.let { details.add(it) }

        // Moves the shared start position to where the slide ended.
        videoStartPos = currentVideoProgress
        listener?.reportSlideBehavior(startPos, isForward, details)
    }

    /**
     * Get video behavior by start and end progress
     *
     * @param startPosition range start progress
     * @param endPosition range end progress
     * @param isFront is front
     * @return video behavior detail
     */
    private fun getVideoBehaviorDetail(startPosition: Long, endPosition: Long, isFront: Boolean): VideoBehaviorDetail {
        // min and max keep the range ascending whatever the direction, and the kind carries the
        // direction; a slide from 8000 to 3000 gives 3000 to 8000, converted with toSeconds, as
        // Backward.
        return VideoBehaviorDetail(
            0L,
            0L,
            0L,
            0L,
            (kotlin.math.min(startPosition, endPosition)).toSeconds(),
            (kotlin.math.max(startPosition, endPosition)).toSeconds(),
            if (isFront) VideoBehaviorKind.Forward else VideoBehaviorKind.Backward,
            false
        )
    }

    private fun judgeTouchEnable() {
        // A square box, 20dp each way on both axes, around the last drawn indicator center.
        val scope = UiUtil.dp2px(20.0f)
        val hasValidTouchY = abs(indicatorCenterX - mDownX) <= scope && abs(indicatorCenterY - mDownY) <= scope
        isTouchEnable = hasValidTouchY
    }

    private fun updateProgressWhenTouch(touchX: Float) {
        // Inverse of the onDraw mapping, clamped to 0 through duration: with margin 60, track 280
        // and duration 10000, touch x 200 gives 5000.
        var progress = ((touchX - progressLineMargin) * 1.0f / getDisplayProgressWidth()) * totalVideoDuration
        if (progress > totalVideoDuration) {
            progress = totalVideoDuration.toFloat()
        }
        if (progress < 0) {
            progress = 0f
        }

        // END is checked first, so with a duration of 3000 or less a drag to the end reports END,
        // not START.
        val positionType = when {
            progress >= totalVideoDuration -> IVideoProgressController.OnProgressWidgetListener.SlidePositionType.END
            progress <= 3000 -> IVideoProgressController.OnProgressWidgetListener.SlidePositionType.START
            else -> IVideoProgressController.OnProgressWidgetListener.SlidePositionType.UNKNOWN
        }

        // The listener sees the new value before updateCurrentVideoProgress stores it and redraws.
        listener?.onSliding(progress.toInt(), getValidTouchDistance(touchX), positionType)
        updateCurrentVideoProgress(progress.toLong())
    }

    private fun updateTimePosition(x: Float) {
        // Runs on every onDraw using the indicator x, so the listener can reposition its time
        // label on each frame.
        var progress = ((x - progressLineMargin) * 1.0f / getDisplayProgressWidth()) * totalVideoDuration
        if (progress > totalVideoDuration) {
            progress = totalVideoDuration.toFloat()
        }
        if (progress < 0) {
            progress = 0f
        }

        listener?.onUpdateTimePosition(progress.toInt(), getValidTouchDistance(x))
    }

    private fun getValidTouchDistance(x: Float): Int {
        return when {
            // Clamps x to the track ends using the layout width, not measuredWidth.
            x < progressLineMargin -> progressLineMargin
            x > width - progressLineMargin -> width - progressLineMargin
            else -> x.toInt()
        }
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            // When the tracked pointer lifts, tracking switches to the other of the first two
            // pointers.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    private fun getDisplayProgressWidth(): Int {
        return measuredWidth - progressLineMargin * 2
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running size animation so its callbacks no longer invalidate the detached view.
        animator?.cancel()
    }
}
