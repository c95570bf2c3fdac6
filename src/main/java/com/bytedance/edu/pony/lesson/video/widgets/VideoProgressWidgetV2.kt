/*
 * Draws one progress bar across several video slices of a lesson and lets the learner drag a robot
 * indicator along it to seek. setDataSource keeps the video slices that share the current
 * element's explanation id, in route order. It sums their play times plus a locked tail into one
 * timeline, and groups question components by the video time that comes before them; the first
 * draw after that turns each group into a clickable dot child. Playback offsets come in through
 * updateCurrentVideoProgress and are shifted onto the shared timeline, which dispatchDraw paints
 * as played, unlocked and locked spans. A drag must start within 20dp of the indicator; release
 * either seeks inside the current slice or asks the listener to jump to another slice, then
 * reports the dragged range slice by slice.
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
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

import com.bytedance.edu.pony.lesson.common.MainElementData
import com.bytedance.edu.pony.lesson.common.utils.videoStartPos
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.edu.pony.lesson.video.lightning.IVideoProgressController
import com.bytedance.edu.pony.lesson.video.lightning.InitLessonVideoSource
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource
import com.bytedance.edu.pony.lesson.video.utils.toSeconds
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.bytedance.pony.xspace.network.rpc.common.SliceContentType
import com.bytedance.pony.xspace.network.rpc.common.mainElement
import com.bytedance.pony.xspace.network.rpc.common.keyId
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorDetail
import com.bytedance.pony.xspace.network.rpc.student.VideoBehaviorKind

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Draws itself and hosts DotView children; every time, slide, seek and dot event goes to the one
 * registered listener, and each call is skipped while no listener is set.
 */
class VideoProgressWidgetV2(context: Context) : FrameLayout(context), IVideoProgressController {

    /**
     * Set only together, by setDataSource; dataSource supplies the current element and the
     * per-node limits read by unlockTime, initDataSource the route and the element lookup by key
     * id.
     */
    private var dataSource: LessonVideoDataSource? = null
    private var initDataSource: InitLessonVideoSource? = null

    /**
     * 当前播放的这个mictouse
     */
    private var currentPlayNode: MeshNode? = null

    /**
     * 解锁时间
     */
    private val unlockTime: Int
        get() {
            // Extra locked time in ms: how far the limit stored for the last video segment's id
            // exceeds that segment's maxPlayTime, times 1000 and never negative. Example: limit 50
            // and maxPlayTime 40 give 10000. The return inside apply leaves the getter, so the
            // trailing 0 is reached only when maxSliceTime is null.
            dataSource?.maxSliceTime?.apply {
                val lastNode = segmentNodes.lastOrNull()
                val playTime = lastNode?.maxPlayTime ?: 0
                val nodeTime = this[lastNode?.id] ?: 0
                val offsetTime = max(nodeTime - playTime, 0)
                return offsetTime * 1000
            }
            return 0
        }

    /**
     * 所有mictouse
     */
    private val routeNodes = ArrayList<MeshNode>()

    /**
     * 只保留视频类型的mictouse
     */
    private val segmentNodes = ArrayList<MeshNode>()

    /**
     * 保留段落和卡点
     */
    private val componentNodeMap = HashMap<Long, ArrayList<MeshNode>>()

    /**
     * 讲题前总时长，单位：毫秒
     */
    private var totalVideoDuration = 0L

    /**
     * 当前这个视频的总时长
     */
    private var currentVideoDuration = 0L

    /**
     * 当前时间，锁时间所属视频总时长范围内
     */
    private var currentVideoProgress = 0L

    /**
     * 当前元素的视频播放前开始时间
     */
    private var currentElementStartTime = 0L

    /**
     * 视频拖动，目标元素时间
     */
    private var seekElementStartTime = 0L

    /**
     * 拖动后元素的开始时间
     */
    private var newElementStarTime = 0L

    /**
     * 开始滑动的时间（插入的元素视频总长度内的时间）
     */
    private var slideStartTime = 0L
    /**
     * 开始滑动时的元素
     */
    private var slideStartElementTime = 0L

    /**
     * 圆点View
     */
    private val dotViews = ArrayList<DotView>()

    /**
     * False until dispatchDraw has built the dot children; processDataSource clears it so the dots
     * are rebuilt against the measured width on the next draw.
     */
    private var hasProduceDots = false

    /**
     * Decoded once, on first use through the breakPointBitmap delegate; the !! makes a missing
     * drawable throw at that first draw.
     */
    private val breakPointBitmapLazy = lazy { CompatContext.getDrawable(context, R.drawable.player_drawable_progress_lock)!!.toBitmap() }

    /**
     * Robot images for the idle and dragging states, each decoded lazily on first draw.
     */
    private val normalRobotBitmapLazy = lazy { CompatContext.getDrawable(context, R.drawable.player_drawable_progress_bar_normal_robot)!!.toBitmap() }
    private val slideRobotBitmapLazy = lazy { CompatContext.getDrawable(context, R.drawable.player_drawable_progress_bar_sliding_robot)!!.toBitmap() }

    /**
     * Indicator centre from the last draw; judgeTouchEnable hit-tests new touches against it, so
     * it trails any progress change until the next frame.
     */
    private var indicatorCenterX = 0f
    private var indicatorCenterY = 0f

    /**
     * 绘制滑动指示器的大小，单位 px
     */
    private var robotSize: Int = UiUtil.dp2px(28f)

    /**
     * 是否正在滑动指示器，锁定任何触摸
     */
    private var isSlideIndicator = false

    /**
     * Shared by every line and bitmap in dispatchDraw; colour, style and stroke are set again at
     * the start of each draw because the lock icon step resets the paint.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Horizontal inset on both sides; the usable track is measuredWidth minus twice this value.
     */
    private val progressLineMargin = UiUtil.dp2px(22f)

    //进度条线段粗度
    private val lineThickness = UiUtil.dp2px(2f)

    /**
     * Last size animation of the indicator, kept so that a new one can cancel it.
     */
    private var animator: ValueAnimator? = null

    //断点宽
    private val breakPointWidth = UiUtil.dp2px(14f)
    //绘制动画指示器的绘制抗锯齿的过滤器，不可复用
    private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Marks that no pointer is tracked; reset sets it so ACTION_MOVE ignores moves until the next
     * ACTION_DOWN.
     */
    private val mInvalidPointer = -1 //无效手势
    /**
     * Minimum horizontal travel in px before a drag counts, read lazily from ViewConfiguration.
     */
    private val mTouchSlopLazy = lazy { ViewConfiguration.get(context).scaledTouchSlop }
    /**
     * Pointer id, not index; indices can shift between events, so each use resolves it with
     * findPointerIndex.
     */
    private var mActivePointerId = 0
    private var mDownX = 0f
    private var mDownY = 0f
    //指示器可点击区域
    private var isTouchEnable = false
    private var mMoveX = 0f
    private var mMoveY = 0f

    private var listener: IVideoProgressController.OnProgressWidgetListener? = null

    /**
     * Fills the container so the bar can centre itself vertically in measuredHeight.
     */
    override fun display(container: ViewGroup) {
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * The total duration is derived from the slices in setDataSource, so the value passed here is
     * ignored.
     */
    override fun setVideoDuration(duration: Long) {
        //do nothing
    }

    /**
     * Rebuilds all timeline state before invalidating, so the next draw shows the new element.
     */
    override fun setDataSource(dataSource: LessonVideoDataSource, initDataSource: InitLessonVideoSource) {
        this.dataSource = dataSource
        this.initDataSource = initDataSource
        processDataSource()
        invalidate()
    }

    private fun processDataSource() {
        // -1 makes updateCurrentVideoProgress recompute the current element's start and duration
        // from the new segments; this is the only place it becomes negative.
        this.currentElementStartTime = -1L //每次设置datasource时重置时间
        // Drops the old dot children; dotViews is cleared with them so dot clicks never reach
        // stale dots.
        removeAllViews()
        dotViews.clear()
        this.totalVideoDuration = 0L
        routeNodes.clear()
        segmentNodes.clear()
        componentNodeMap.clear()
        // Route nodes are copied in order; segment order and all cumulative times below follow
        // this order.
        this.routeNodes += initDataSource?.routeNodes ?: emptyList()
        this.dataSource?.apply {
            val mainElementData = this.elementData
            // The current element's slice must be a MeshNode, otherwise this cast throws
            // ClassCastException.
            this@VideoProgressWidgetV2.currentPlayNode = mainElementData.slice as MeshNode
            // Must run before updateCurrentVideoProgress, which needs segmentNodes to find the
            // current element's start.
            findSlideNoteInSegment(mainElementData)
            // 当前视频播放处于整体的播放进度
            updateCurrentVideoProgress(this.startPlayTime)
            hasProduceDots = false
        }
    }

    private fun findSlideNoteInSegment(mainElementData: MainElementData) {
        // Running video time in ms before the node being visited; it becomes the key for question
        // components.
        var tmpSum = 0L
        val explanationIdStr = mainElementData.explanationId
        for (node in this.routeNodes) {
            val main = node.slice.contentBean.main
            val main1 = main.first()
            val mainElementData2 = this.initDataSource?.elementMap?.get(main1.keyId(node))
            val explanationIdStr2 = mainElementData2?.explanationId
            // A node whose first main element has no entry in elementMap gets a null id and is
            // skipped unless the current element's id is also null.
            if (explanationIdStr2 != explanationIdStr || node.type != MeshNodeType.Slice) {
                continue
            }
            val type = node.slice.contentType
            type?: continue
            when(type) {
                SliceContentType.Video -> {
                    this.segmentNodes.add(node)
                    // maxPlayTime is scaled by 1000; example: slices of 30 and 20 give a 50000 ms
                    // total.
                    val tmpUit = node.maxPlayTime.toLong() * 1000
                    tmpSum += tmpUit
                    this.totalVideoDuration += tmpUit
                }

                SliceContentType.QaComponentV2 -> {
                    // Components with no video between them share one key and therefore one dot.
                    // Example: video 30, component A, component B, video 20 puts A and B in one
                    // list under 30000.
                    componentNodeMap[tmpSum]?.apply {
                        add(node)
                    }?: run {
                        val tmpList = ArrayList<MeshNode>()
                        tmpList.add(node)
                        componentNodeMap[tmpSum] = tmpList
                    }
                }
                else -> {
                    // other slice type
                }
            }
        }
        // unlockTime reads the last segment, so it can only be added after the loop; it is never
        // negative, so the timeline never ends before the last video.
        this.totalVideoDuration += unlockTime
    }

    /**
     * Called from dispatchDraw instead of processDataSource because the positions need
     * measuredWidth.
     */
    private fun produceDotViews() {
        for (entry in componentNodeMap) {
            val dotView = DotView(context)
            val timeDistance = entry.key
            val widthDis = getDisplayProgressWidth()
            // Maps the component's time onto the track, clamping times past the total to the right
            // end, then subtracts half the dot so it is centred on that point. Example: key 30000,
            // total 100000 and a 1000 px track give 300 px plus the inset minus half the dot size.
            val marginLeft = timeDistance.coerceAtMost(totalVideoDuration) * 1f / totalVideoDuration * widthDis + progressLineMargin - dotView.dotViewSize * 0.5f
            dotView.componentNodes = entry.value
            // Stores the dot's centre x in this view, which is what onWhiteDotClick receives.
            dotView.leftMargin = (marginLeft + (dotView.dotViewSize/2)).toInt()
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Every dot is a fixed square centred vertically on the line drawn at centerY.
            lp.gravity = Gravity.CENTER_VERTICAL
            lp.leftMargin = marginLeft.toInt()
            dotViews.add(dotView)
            addView(dotView, lp)
        }
    }

    /**
     * progress is an offset in ms inside the current element; it is turned into a time on the
     * whole timeline.
     */
    override fun updateCurrentVideoProgress(progress: Long) {
        this.currentVideoProgress = 0L
        // Runs only after processDataSource: sums the play times of the segments before the
        // current node to get its start. Example: segments 30 and 20 with the second current give
        // start 30000 and duration 20000, so progress 5000 becomes 35000.
        if (this.currentElementStartTime < 0) {
            this.currentElementStartTime = 0L
            // If the current node is not among the segments, the start becomes the sum of every
            // segment and currentVideoDuration keeps its previous value.
            for (node in this.segmentNodes) {
                val maxPlayTime = node.maxPlayTime * 1000
                if (node.keyId == this.currentPlayNode?.keyId) {
                    this.currentVideoDuration = maxPlayTime.toLong()
                    break
                }
                this.currentElementStartTime += maxPlayTime.toLong()
            }
        }
        // Not clamped here; dispatchDraw limits the drawn width to totalVideoDuration.
        currentVideoProgress = this.currentElementStartTime + progress
        invalidate()
    }

    /**
     * Order matters: lines first, then the dot children through super.dispatchDraw, then the robot
     * last so it stays on top of the dots.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Nothing is drawn until a data source with at least one segment is set, which also keeps
        // a zero total out of the divisions below.
        if (routeNodes.isNullOrEmpty() || segmentNodes.isNullOrEmpty() || totalVideoDuration <= 0) {
            return
        }
        if (!hasProduceDots) {
            hasProduceDots = true
            produceDotViews()
        }
        val centerY = measuredHeight / 2f
        val unlockTime = unlockTime
        // Both widths are fractions of the track: total 100000, unlock 20000, progress 40000 and a
        // 1000 px track put the blue end at 400 px and the white end at 800 px.
        val progressWidth = min(currentVideoProgress, totalVideoDuration) * 1f / totalVideoDuration * getDisplayProgressWidth()
        val unlockWidth = (totalVideoDuration - unlockTime) * 1f / totalVideoDuration * getDisplayProgressWidth()

        //绘制底部进度条（蓝色）
        val currentLineRadius = lineThickness * 0.5f

        // Blue marks the played part; it starts half a stroke in so the round cap reaches exactly
        // the inset.
        paint.color = resources.getColor(R.color.video_progress_blue_line_color)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = lineThickness.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        canvas.drawLine(progressLineMargin + currentLineRadius, centerY, progressLineMargin + progressWidth, centerY, paint)

        //绘制底部进度条（白色）
        paint.color = Color.WHITE
        // White covers time that is unlocked but not yet played.
        canvas.drawLine(progressLineMargin + progressWidth, centerY, progressLineMargin + unlockWidth, centerY, paint)

        //绘制底部进度条（灰色）
        if (unlockTime > 0) {
            //灰色线
            paint.strokeWidth = lineThickness.toFloat()
            paint.color = resources.getColor(R.color.video_progress_unlock_line_color)
            // Gray covers the locked tail and stops half a stroke before the right inset to leave
            // room for the round cap.
            canvas.drawLine(progressLineMargin + unlockWidth, centerY, measuredWidth - currentLineRadius - progressLineMargin, centerY, paint)

            //绘制断点Bitmap
            val breakDstRectLeft = unlockWidth + progressLineMargin - breakPointWidth * 0.5f

            //用等比例缩放
            val destRectHeight = breakPointWidth * breakPointBitmap.height / breakPointBitmap.width
            // Clears the line stroke settings before the bitmap draw; only anti-aliasing is turned
            // back on.
            paint.reset()
            paint.isAntiAlias = true
            val dstLeft = breakDstRectLeft.toInt()
            // The lock icon keeps its width/height ratio, is centred on the boundary horizontally
            // and sits with 60% of its height above the line.
            val dstTop = (centerY - destRectHeight * 0.6f).toInt()
            canvas.drawBitmap(breakPointBitmap,
                Rect(0, 0, breakPointBitmap.width, breakPointBitmap.height),
                Rect(dstLeft, dstTop, dstLeft + breakPointWidth, dstTop + destRectHeight), paint)
        }

        // The indicator sits at the end of the blue line; judgeTouchEnable tests touches against
        // these coordinates.
        indicatorCenterX = progressLineMargin + progressWidth
        indicatorCenterY = centerY

        // The listener gets the time and clamped x on every frame, not only during drags.
        updateTimePosition(indicatorCenterX)  // 计算时间位置
        // 绘制组件
        super.dispatchDraw(canvas)

        paint.isAntiAlias = true
        // Bitmap filtering smooths the robot image, which is scaled to robotSize.
        canvas.drawFilter = drawFilter

        //绘制小人
        val indicatorRobotBitmap = if(isSlideIndicator) slideRobotBitmap else normalRobotBitmap
        val halfSize = robotSize * 0.5f
        val srcRect = RectF(0f, 0f, indicatorRobotBitmap.width.toFloat(), indicatorRobotBitmap.height.toFloat())
        // The robot fills a robotSize square centred on the indicator; robotSize changes during
        // the drag animation.
        val dstRect = RectF(indicatorCenterX - halfSize, indicatorCenterY - halfSize, indicatorCenterX + halfSize, indicatorCenterY + halfSize)
        val src = Rect()
        // roundOut widens the rects to whole pixels for the Rect overload of drawBitmap.
        srcRect.roundOut(src)
        val dst = Rect()
        dstRect.roundOut(dst)
        canvas.drawBitmap(indicatorRobotBitmap, src, dst, paint)
    }

    /**
     * Track length in px between the two insets; only meaningful after measurement.
     */
    private fun getDisplayProgressWidth(): Int {
        return measuredWidth - progressLineMargin * 2
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    override fun registerOnProgressWidgetListener(listener: IVideoProgressController.OnProgressWidgetListener) {
        this.listener = listener
    }

    /**
     * Same x-to-time conversion as updateProgressWhenTouch, but it only reports and never changes
     * progress.
     */
    private fun updateTimePosition(indicatorCenterX: Float) {
        var progressCenterX = indicatorCenterX
        // 进度条位置转换时间限制
        val widthDis = getDisplayProgressWidth()
        // 计算当前转换的时间
        var currentTime = (progressCenterX - progressLineMargin) * 1f / widthDis * totalVideoDuration
        val maxEndTime = totalVideoDuration - unlockTime
        // With unlock 20000, 90000 is past 80000, so time and x are pulled back to the boundary at
        // 800 px.
        if (currentTime > maxEndTime) { // 最大时间不超过总时长减去解锁时间
            progressCenterX = 1.0f * maxEndTime / totalVideoDuration * widthDis + progressLineMargin
            currentTime = maxEndTime.toFloat()
        }
        if (currentTime < 0) {
            currentTime = 0f
        }

        // The reported x is also clamped to the insets and truncated to Int.
        val indicatorCenterX1 = getValidTouchDistance(progressCenterX)
        val listener = this.listener ?: return
        listener.onUpdateTimePosition(currentTime.toInt(), indicatorCenterX1)
    }

    /**
     * Lets dot children receive taps, but takes over the stream once a touch that began on the
     * indicator moves sideways past the touch slop.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Same setup as ACTION_DOWN in onTouchEvent, done here as well because a dot child
                // may consume the down event so onTouchEvent never sees it.
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) return false
                mDownX = ev.getX(pointerIndex)
                mDownY = ev.getY(pointerIndex)
                isSlideIndicator = false
                judgeTouchEnable()
            }
            /**
             * 当ACTION_MOVE时，根据触摸点的水平滑动距离，判断是否拦截事件滑动此控件
             */
            MotionEvent.ACTION_MOVE -> {
                if (mActivePointerId == mInvalidPointer) return super.onInterceptTouchEvent(ev)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) return super.onInterceptTouchEvent(ev)
                // Touches that did not begin near the indicator are never intercepted, so dots
                // keep their clicks.
                if (!isTouchEnable) return super.onInterceptTouchEvent(ev)
                val currentX = ev.getX(pointerIndex)
                val moveX = currentX - mDownX
                // Only horizontal travel counts; vertical movement alone never starts a drag.
                if (abs(moveX) > mTouchSlop) {
                    return true
                }
            }
            /**
             * 多指抬起时切换活动手指
             */
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }
            else -> {
            }
        }
        return super.onInterceptTouchEvent(ev)
    }


    /**
     * 手势操作
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning true on ACTION_DOWN keeps later events of the gesture coming even when the
        // touch missed the indicator.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) return false
                mDownX = ev.getX(pointerIndex)
                mDownY = ev.getY(pointerIndex)
                isSlideIndicator = false
                judgeTouchEnable()
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                if (mActivePointerId == mInvalidPointer) return false
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                if (pointerIndex < 0) return false
                if (!isTouchEnable) { //响应事件，但不处理事件
                    return super.onTouchEvent(ev)
                }
                val currentX = ev.getX(pointerIndex)
                val currentY = ev.getY(pointerIndex)
                val moveX = currentX - mDownX
                // Once a drag has begun, every move updates progress, even one back within the
                // slop.
                if (abs(moveX) > mTouchSlop || isSlideIndicator) {//达到滑动阈值，并且在可控范围内，更新指示器和进度条
                    // First qualifying move: records progress and the element start so
                    // reportVideoBehavior can measure the drag, then grows the robot.
                    if (!isSlideIndicator) {
                        slideStartTime = currentVideoProgress
                        slideStartElementTime = currentElementStartTime
                        listener?.onSlideStart()
                        animateIndicator(true)
                    }
                    isSlideIndicator = true
                    // The finger x is used as the indicator centre; updateProgressWhenTouch clamps
                    // it.
                    updateProgressWhenTouch(currentX)
                }
                mMoveX = currentX
                mMoveY = currentY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A seek happens only after a drag; a tap on the indicator changes nothing.
                if (isSlideIndicator && isTouchEnable) {
                    val startTime = currentElementStartTime
                    // Half-open range of the current element; landing in it seeks inside the same
                    // video. Example: start 30000, duration 20000 and progress 42000 seek to
                    // 12000.
                    if (startTime >= 0L && currentVideoProgress in startTime until (currentVideoDuration + startTime)) {
                        listener?.onSeek(currentVideoProgress - startTime)
                        newElementStarTime = currentElementStartTime
                    } else if (startTime >= 0L) {
                        // 超出当前元素范围，根据currentVideoProgress跳转元素
                        this.findTargetNode(currentVideoProgress)
                    }
                }
                // Runs after the seek, so onSlideEnd and the report see the final progress.
                reset()
            }
            else -> {
                return super.onTouchEvent(ev)
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * seekTime is on the whole timeline; chooses between a seek in the current element and a jump
     * to another segment.
     */
    private fun findTargetNode(seekTime: Long) {
        this.dataSource?.apply {
            // 先判断当前元素加上max时间是否在当前seek时间，表示当前是在视频范围内拖动
            if(seekTime >= this@VideoProgressWidgetV2.currentElementStartTime && seekTime <= this@VideoProgressWidgetV2.currentElementStartTime + this@VideoProgressWidgetV2.currentVideoDuration && this.elementData.isVideo) {
                // 视频范围内拖动seek
                this@VideoProgressWidgetV2.listener?.onSeek(seekTime - this@VideoProgressWidgetV2.currentElementStartTime)
                this@VideoProgressWidgetV2.newElementStarTime = this@VideoProgressWidgetV2.currentElementStartTime
            } else {
                // Walks segments by cumulative end time; a segment is skipped only if it ends
                // before seekTime and also more than 500 ms before the unlock boundary, so a
                // segment ending near the boundary catches seeks past every end.
                var sumTIme = 0L
                for(item in this@VideoProgressWidgetV2.segmentNodes) {
                    val endTime = item.maxPlayTime * 1000 + sumTIme
                    if (endTime < seekTime && endTime < this@VideoProgressWidgetV2.totalVideoDuration - this@VideoProgressWidgetV2.unlockTime - 500) {
                        sumTIme = endTime
                        continue
                    }
                    this@VideoProgressWidgetV2.seekElementStartTime = sumTIme
                    // Example: segments 30, 20 and 30 with seek 40000: the first ends at 30000 and
                    // is skipped, the second ends at 50000 and is chosen with offset 10000.
                    this@VideoProgressWidgetV2.listener?.onSeekToElement(item, seekTime - sumTIme)
                    this@VideoProgressWidgetV2.newElementStarTime = sumTIme
                    return
                }
                // 没找到目标元素，在当前元素范围内seek
                val newStartPlayTime = seekTime - this@VideoProgressWidgetV2.currentElementStartTime
                // Reached only when no segment was chosen, such as with an empty segment list; the
                // offset is clamped to 0..currentVideoDuration.
                this@VideoProgressWidgetV2.listener?.onSeek(max(0L, min(newStartPlayTime, this@VideoProgressWidgetV2.currentVideoDuration)))
                this@VideoProgressWidgetV2.newElementStarTime = this@VideoProgressWidgetV2.currentElementStartTime
            }
        }
    }

    /**
     * Ends the gesture: clears the pointer, and after a drag notifies the end, shrinks the robot
     * and reports the dragged range, in that order.
     */
    private fun reset() {
        mActivePointerId = mInvalidPointer
        // isSlideIndicator can only turn true while touch is enabled, so this early return leaves
        // it false.
        if (!isTouchEnable) return
        if (isSlideIndicator) {
            listener?.onSlideEnd(currentVideoProgress.toInt())
            animateIndicator(false)
            reportVideoBehavior()
        }
        isSlideIndicator = false

    }

    /**
     * Deselects every dot, which swaps each back to the unselected image; no listener is notified.
     */
    fun clearAllDotsSelectState() {
        for (dotView in dotViews) {
            dotView.isSelected = false
        }
    }

    /**
     * 上报视频滑动行为
     */
    private fun reportVideoBehavior() {
        // Position inside its element where the drag began, in ms; passed as the first argument of
        // reportSlideBehavior.
        val duration = slideStartTime - slideStartElementTime
        val behaviorDetails = ArrayList<VideoBehaviorDetail>()
        val sliceNodes = ArrayList<MeshNode>() // 拖动选中的元素
        // The dragged range on the timeline, ordered so the same loop serves both directions.
        val focusStartTime = min(slideStartTime, currentVideoProgress)
        val focusEndTime = max(slideStartTime, currentVideoProgress)
        var tmpStartTime = 0L
        var firstSliceOffsetTime = 0L // the offsetTime of the first selected element
        var firstSliceMixTime = 0L // the min of the first selected element
        // tmpStartTime holds each segment's running end time. Segments ending at or before the
        // range only add to the offsets, those ending inside it are selected, and the first one
        // ending at or after the range end is selected and stops the loop.
        for(item in this.segmentNodes) {
            val duration = (item.maxPlayTime * 1000).toLong()
            tmpStartTime += duration
            if (tmpStartTime <= focusStartTime) {
                // firstSliceOffsetTime ends as the start of the first selected segment,
                // firstSliceMixTime as the start of the last one.
                firstSliceOffsetTime += duration
                firstSliceMixTime += duration
            }
            if (tmpStartTime > focusStartTime && tmpStartTime < focusEndTime) {
                firstSliceMixTime += duration
                sliceNodes += item
                continue
            }
            if(tmpStartTime >= focusEndTime) {
                sliceNodes += item
                break
            }
        }
        // With a single selected segment the first is also the last, so both starts must match.
        if (sliceNodes.size <=1 ) {
            firstSliceMixTime = firstSliceOffsetTime
        }
        // A drag that ends where it began counts as backward.
        val isForward = (currentVideoProgress > slideStartTime)
        // Each detail covers the dragged part of one segment: the first starts at the range start
        // minus its segment start, middle ones span the whole segment, the last ends at the range
        // end minus its start. Example: segments 30, 20 and 30 with a drag from 10000 to 60000
        // give 10000..30000, 0..20000 and 0..10000.
        for ((index, node) in sliceNodes.withIndex()) {
            val tailOffsetEndTime = if (index == sliceNodes.size - 1) focusEndTime - firstSliceMixTime else (node.maxPlayTime * 1000).toLong()
            val tailOffsetStartTime = if (index == 0) focusStartTime - firstSliceOffsetTime else 0L
            // Segments without element data are left out of the report.
            getVideoBehaviorDetail(node, tailOffsetStartTime, tailOffsetEndTime,isForward)?.apply {
                behaviorDetails += this
            }
        }
        // Nothing is stored or reported when no segment produced a detail.
        if (behaviorDetails.isNotEmpty()) {
            // Resume position: the end of the last detail going forward, the start of the first
            // going backward, multiplied by 1000 into videoStartPos.
            val setTime = if (isForward) behaviorDetails.last().endTime else behaviorDetails.first().startTime
            videoStartPos = setTime * 1000L
            listener?.reportSlideBehavior(duration, isForward, behaviorDetails)
        }
    }

    /**
     * startTime and endTime are positions inside this node's video and pass through toSeconds;
     * returns null when the node's main element has no entry in elementMap.
     */
    private fun getVideoBehaviorDetail(node: MeshNode, startTime: Long, endTime: Long, isForward: Boolean): VideoBehaviorDetail? {
        val mainElement = node.mainElement
        val mainElementData = initDataSource?.elementMap?.get(mainElement.keyId(node))
        if (mainElementData != null) {
            // 0 when dataSource or its lesson id is null.
            val lessonId = dataSource?.elementData?.lessonId?: 0L
            val sliceId = mainElementData.sliceId
            val materialId = mainElementData.videoData.lessonMaterialId
            val position = startTime.toSeconds()
            val duration = endTime.toSeconds()
            val behaviorKind = if (isForward) VideoBehaviorKind.Forward else VideoBehaviorKind.Backward
            val isInRoute = mainElementData.isInRouteFinish()
            return VideoBehaviorDetail(0L, lessonId, sliceId, materialId, position, duration, behaviorKind, isInRoute)
        }
        return null
    }

    /**
     * 通过触摸位置更新指示器位置
     */
    private fun updateProgressWhenTouch(indicatorCenterX: Float) {
        // Drag path: converts finger x to timeline time with the same clamps as
        // updateTimePosition, tells the listener where the finger is, then moves progress there.
        var progressCenterX = indicatorCenterX
        // 计算当前转换的时间
        val widthDis = getDisplayProgressWidth()
        var currentTime = (progressCenterX - progressLineMargin) * 1f / widthDis * totalVideoDuration
        val maxEndTime = totalVideoDuration - unlockTime
        if (currentTime > maxEndTime) { // 最大时间不超过总时长减去解锁时间
            progressCenterX = 1.0f * maxEndTime / totalVideoDuration * widthDis + progressLineMargin
            currentTime = maxEndTime.toFloat()
        }
        if (currentTime < 0) {
            currentTime = 0f
        }
        val indicatorCenterX1 = getValidTouchDistance(progressCenterX)
        // Checked in order, so a position at the end is UNLOCK or END before the START test; START
        // means within the first 3000 ms.
        val dotType = when {
            // Because the time was clamped to the boundary above, any finger position past the
            // boundary yields UNLOCK.
            unlockTime > 0 && currentTime >= (totalVideoDuration - unlockTime) -> IVideoProgressController.OnProgressWidgetListener.SlidePositionType.UNLOCK
            unlockTime <= 0 && currentTime >= totalVideoDuration -> IVideoProgressController.OnProgressWidgetListener.SlidePositionType.END
            currentTime <= 3000 -> IVideoProgressController.OnProgressWidgetListener.SlidePositionType.START
            else -> IVideoProgressController.OnProgressWidgetListener.SlidePositionType.UNKNOWN

        }
        listener?.onSliding(
            currentTime.toInt(), indicatorCenterX1, dotType
        )
        // Passing the offset from the element start makes updateCurrentVideoProgress add it back,
        // so progress becomes currentTime. Example: start 30000 and time 45000 pass 15000 and
        // store 45000.
        var dur = (currentTime.toLong() - currentElementStartTime)
        updateCurrentVideoProgress(dur)
    }


    /**
     * Clamps an x to the track between the insets using the laid-out width; fractions are
     * truncated.
     */
    private fun getValidTouchDistance(progressCenterX: Float): Int {
        val xPos = when {
            progressCenterX < progressLineMargin -> progressLineMargin
            progressCenterX > (width - progressLineMargin) -> width - progressLineMargin
            else -> progressCenterX.toInt()
        }
        return xPos
    }

    /**
     * 判断指示器在触摸区域内
     */
    private fun judgeTouchEnable() {
        // The hit box is a 40dp square centred on the indicator from the last draw; touches
        // outside it neither drag nor get intercepted.
        val dp20 = UiUtil.dp2px(20f)
        if (abs(indicatorCenterX - mDownX) <= dp20 && abs(indicatorCenterY - mDownY) <= dp20) {
            isTouchEnable = true
        } else {
            isTouchEnable = false
        }
    }

    /**
     * 多指抬起时，若抬起的是活动手指则切换到另一根手指
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        // Only ACTION_POINTER_UP leads here, so at least two pointers are down and index 0 or 1 is
        // always another pointer.
        val pointerIndex = ev.actionIndex
        val currentPointerId = ev.getPointerId(pointerIndex)
        if (currentPointerId == mActivePointerId) {
            //抬起的是当前活动手指，换另一根手指代替
            var newPointerIndex = 1
            if (pointerIndex != 0) {
                newPointerIndex = 0
            }
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    /**
     * 拖动指示器的动画，放大或恢复指示器
     * @param isAnimateIn true = 动画放大指示器    false= 恢复指示器
     */
    private fun animateIndicator(isAnimateIn: Boolean) {
        // Cancelling first keeps two animations from writing robotSize at once; the new one starts
        // from the current size, so reversing mid-way has no jump.
        animator?.cancel()
        // 34dp while dragging, back to the 28dp default on release.
        val targetSize = UiUtil.dp2px(if (isAnimateIn) 34f else 28f)
        animator = autoValueAnim {
            setValues(robotSize, targetSize)
            interpolator = LinearInterpolator()
            duration = 300
            action {
                // Each frame stores the size and redraws; dispatchDraw reads robotSize.
                robotSize = it as Int
                invalidate()
            }
        }.valueAnimator()
    }


    /**
     * 组件圆点View
     */
    inner class DotView(context: Context) : AppCompatImageView(context) {

        /**
         * Fixed 44dp square; produceDotViews uses half of it to centre each dot.
         */
        internal val dotViewSize = UiUtil.dp2px(44f)
        /**
         * The components grouped at this dot's time, handed to the listener on click.
         */
        internal var componentNodes: List<MeshNode> = emptyList()
        /**
         * Centre x of the dot in the parent, set by produceDotViews.
         */
        internal var leftMargin = 0

        init {
            // Setting it here also loads the unselected image through the setSelected override.
            this.isSelected = false
            // Works like a radio group that can also be cleared: other dots are deselected, this
            // one toggles, and the listener gets the new state.
            this.setOnClickListener {
                for (dotView in dotViews) {
                    if (dotView != this) {
                        dotView.isSelected = false
                    }
                }
                isSelected = !isSelected
                this@VideoProgressWidgetV2.listener?.onWhiteDotClick(componentNodes, leftMargin, isSelected)
            }
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        /**
         * Overrides the WRAP_CONTENT result so every dot has the same size and the centring in
         * produceDotViews holds.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // 固定测量尺寸为dotViewSize
            setMeasuredDimension(dotViewSize, dotViewSize)
        }

        /**
         * Every selection change, including clearAllDotsSelectState, swaps the drawable.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    if (selected) R.drawable.player_drawable_progress_component_dot_selected else R.drawable.player_drawable_progress_component_dot_unselected,
                    null
                )
            )
        }
    }

    /**
     * Reads the lazy value, so the ViewConfiguration lookup happens on the first move that needs
     * it.
     */
    private val mTouchSlop: Int
        get() = mTouchSlopLazy.value

    // 断点 Bitmap
    private val breakPointBitmap: Bitmap by breakPointBitmapLazy
    // 平时小人 Bitmap
    private val normalRobotBitmap: Bitmap by normalRobotBitmapLazy
    // 滑动小人的 Bitmap
    private val slideRobotBitmap: Bitmap by slideRobotBitmapLazy
}
