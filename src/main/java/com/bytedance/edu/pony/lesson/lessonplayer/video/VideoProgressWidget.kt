/*
 * Draws a horizontal lesson progress bar for the slices of the current module and lets the user
 * drag its indicator to seek. setDataSource rebuilds the model: the route nodes after the current
 * module become SliceTimeSegments, and each slice's elements become ElementTimeSegments with
 * durations in milliseconds. updateCurrentVideoProgress turns progress within the playing element
 * into module-wide progress, and onDraw maps milliseconds to pixels, drawing played, unplayed and
 * locked parts, bold strips, package dots, a lock icon and the indicator. Touch handling reuses
 * the indicator position from the last draw, limits dragging to the unlocked range and, on
 * release, reports either a seek inside the current element or a jump to another element through
 * the registered listener. The element start time and the unlocked limit are computed once and
 * cached until the data source changes.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.animation.dsl.autoValueAnim
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.ElementType
import com.bytedance.pony.xspace.network.rpc.common.MainElement
import com.bytedance.pony.xspace.network.rpc.common.Node
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.SliceData
import com.bytedance.pony.xspace.network.rpc.common.moduleKeyId
import com.bytedance.pony.xspace.network.rpc.common.type
import com.bytedance.edu.pony.lesson.playerv2.video.SimpleLessonVideoWidget
import com.bytedance.pony.xspace.network.rpc.common.keyId
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Implements IVideoProgressController as a View. All times are in milliseconds, and they map
 * linearly onto the measured width minus progressLineMargin at each end.
 */
class VideoProgressWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr, defStyleAttr),
    IVideoProgressController {

    /**
     * A single Paint is reconfigured before each drawing step. onDraw calls paint.reset() before
     * the lock icon, so every later step must set its own colour and style again.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineThickness = UiUtil.dp2px(2F).toFloat() // 线的厚度
    private val whiteDotSize = UiUtil.dp2px(4F).toFloat() // 白点大小
    private val breakPointWidth = UiUtil.dp2px(14F) // 断点宽度
    private val boldStripHeight = UiUtil.dp2px(4F).toFloat() // 加粗条高度
    private val progressIndicatorRadius = UiUtil.dp2px(10f) // 进度指示点半径
    /**
     * Animated by animateIndicator between progressIndicatorRadius (idle) and progressLineMargin
     * (while dragging), and read on every draw of the outer indicator circle.
     */
    private var progressIndicatorSelectRadius = progressIndicatorRadius // 进度指示点当前半径
    private val progressIndicatorInnerRadius = UiUtil.dp2px(5f) // 进度指示点内圆半径
    /**
     * Inset at both ends of the bar. getDisplayProgressWidth subtracts it twice, and every
     * millisecond-to-pixel conversion adds it back as the left origin.
     */
    private val progressLineMargin = UiUtil.dp2px(22f) // 进度线条位置偏移
    private val breakPointBitmap by lazy { CompatContext.getDrawable(context, R.drawable.player_drawable_progress_lock)!!.toBitmap() }

    /**
     * LazyThreadSafetyMode.NONE skips synchronisation. The value is read only inside onDraw, which
     * runs on the UI thread.
     */
    private val indicatorOuterColor by lazy(LazyThreadSafetyMode.NONE) {
        resources.getColor(R.color.video_progress_indicator_outer_color)
    }
    private val indicatorShadow by lazy { CompatContext.getDrawable(context, R.drawable.player_drawable_video_progress_indicator_gradient_shader)!!.toBitmap() }
    /**
     * Subtracted from the indicator centre in both axes to get the top-left corner where the
     * shadow bitmap is drawn.
     */
    private val indicatorShadowRadius = UiUtil.dp2px(22f)

    /**
     * Copy of initDataSource.routeNodes, cleared and refilled on every processDataSource call.
     */
    private var routeNodes = arrayListOf<Node>()
    /**
     * Slices of the current module in route order. Their order fixes their left-to-right position
     * on the bar, and their summed durations form the visible timeline.
     */
    private val sliceSegments = mutableListOf<SliceTimeSegment>()
    /**
     * Sum of all slice durations plus getUnlockDuration(), so a locked tail also takes up bar
     * width. A value of 0 or less makes invalidate and onDraw do nothing.
     */
    private var totalVideoDuration = 0L // 总视频时长 单位毫秒
    /**
     * -1 means not yet computed. updateCurrentVideoProgress fills it once from the playing
     * element's position and then reuses it. processDataSource sets it back to -1.
     */
    private var currentVideoElementStartTime = -1L // 当前视频块的开始时间 单位毫秒
    /**
     * Duration of the playing element. Together with currentVideoElementStartTime it defines the
     * window where the end of a drag becomes a plain onSeek.
     */
    private var currentElementDuration = 0L
    /**
     * Module-wide position: the element start time plus progress inside the element. It is not
     * relative to the element.
     */
    private var currentVideoProgress = 0L // 当前视频播放进度 单位毫秒
    /**
     * -1 means not yet computed. calculateMaxSlideProgress fills it on first use, and
     * processDataSource sets it back to -1.
     */
    private var maxUnlockProgress = -1L // 已解锁的最大进度 单位毫秒
    /**
     * Horizontal hit ranges in pixels, including the left margin, used to pick a thumbnail while
     * dragging. They are collected during the first onDraw after setDataSource.
     */
    private var thumbnailBlocks = arrayListOf<ThumbnailBlock>()

    /**
     * Set at the end of onDraw, so thumbnail blocks are added only once per data source.
     * setDataSource clears both this flag and the list.
     */
    private var hasProcessThumbnailBlocks = false
    /**
     * False until the first delayed "show thumbnail" is posted during a drag. After that, each
     * move inside a block reports visibility at once. Leaving all blocks or ending the slide sets
     * it back to false.
     */
    private var hasPostShowThumbnail = false
    /**
     * Latest x position of the drag. The delayed runnable reads it when it fires, so the thumbnail
     * appears at the current position, not the position where it was posted.
     */
    private var thumbnailX = 0

    /**
     * The no-argument Handler uses the looper of the thread that creates the view.
     * removeCallbacksAndMessages(null) drops the pending thumbnail show.
     */
    private val thumbnailHandler = Handler()
    private var currentThumbnailBlock: ThumbnailBlock? = null

    private var dataSource: LessonVideoDataSource? = null
    private var initDataSource: InitLessonVideoSource? = null

    /**
     * Written in onDraw and read by judgeTouchEnable, so the touch-down hit test uses the position
     * from the last frame.
     */
    private var indicatorCenterX = 0f // 指示点横向位置
    private var indicatorCenterY = 0f // 指示点纵向位置

    // 触摸滑动
    private val mInvalidPointer = -1 // 无效手势id
    /**
     * Pointer whose coordinates drive the drag. reset sets it to mInvalidPointer, so further
     * ACTION_MOVE events return false until the next ACTION_DOWN.
     */
    private var mActivePointerId = 0 // 触摸点id

    private var mDownX = 0f
    private var mDownY = 0f
    private var mMoveX = 0f
    private var mMoveY = 0f
    /**
     * Half of the platform's scaled touch slop, so horizontal drags start sooner than the system
     * default.
     */
    private val mTouchSlop by lazy {
        val vc = ViewConfiguration.get(context)
        (vc.scaledTouchSlop * 0.5f).toInt() // 触发滑动最小距离
    }

    private var isIndicatorSelect = false // 指示点是否选中
    /**
     * Becomes true once horizontal movement passes mTouchSlop and stays true until reset. The
     * false-to-true change is what fires onSlideStart and the grow animation exactly once per
     * drag.
     */
    private var isSlideIndicator = false // 指示点是否拖动进度
    /**
     * Decided at ACTION_DOWN by judgeTouchEnable. While false, moves are passed to super and the
     * indicator does not follow the finger.
     */
    private var isTouchEnable = false // 滑动进度条是否有效

    private var listener: IVideoProgressController.OnProgressWidgetListener? = null
    private var animator: ValueAnimator? = null

    /**
     * Set by setSlideEnable(false). While set, every touch event first calls reset and is then
     * passed straight to super.
     */
    private var forceStopSlide = false // 强制停止滑动进度条
    /**
     * Module-wide start of the element chosen by findTargetElement. The drag-end tracking event
     * reports it when the drop point lies outside the current element.
     */
    private var seekElementStartTime = 0L


    /**
     * Adds the view to the container, filling it in both directions.
     */
    override fun display(container: ViewGroup) {
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Thumbnail state is cleared before processDataSource, so the next successful onDraw rebuilds
     * the blocks for the new slices.
     */
    override fun setDataSource(dataSource: LessonVideoDataSource, initDataSource: InitLessonVideoSource) {
        this.dataSource = dataSource
        this.initDataSource = initDataSource
        hasProcessThumbnailBlocks = false
        thumbnailBlocks.clear()
        processDataSource()
        invalidate()
    }

    /**
     * Skips redraw requests until routes, slices and a positive total duration exist. Because
     * progress updates and the indicator animation call invalidate(), they are silently ignored
     * while the model is empty.
     */
    override fun invalidate() {
        if (routeNodes.isEmpty() || sliceSegments.isEmpty() || totalVideoDuration <= 0) {
            // 数据不满足展示条件，不做重绘
            return
        }
        super.invalidate()
    }

    /**
     * Rebuilds the slice model and the cached times. It does nothing when no dataSource has been
     * set.
     */
    private fun processDataSource() {
        dataSource?.let {
            sliceSegments.clear()
            routeNodes.clear()
            routeNodes.addAll(initDataSource?.routeNodes.orEmpty())
            // 1.找到节点所在的module
            var moduleIndex = routeNodes.lastIndexOf(it.elementData.module)
            if (moduleIndex < 0) {
                moduleIndex = routeNodes.indexOf(routeNodes.findLast { node -> node.type == NodeType.Module })
            }
            // 2.遍历module之后的节点直到下一个module，根据其中的slice构建每段video的进度数据
            var findPkg = false
            var slicePackageNode: Node? = null
            // Scans forward from just after the module node and stops at the next Module node, so
            // only slices of this module are collected.
            for (i in moduleIndex + 1 until routeNodes.size) {
                // 遍历所有节点
                val node = routeNodes[i]
                when (node.type) {
                    NodeType.Slice -> {
                        // slice类型，构建数据
                        val sliceSegment = SliceTimeSegment(findPkg, sliceData = node.sliceData!!, node = node, slicePackageNode = slicePackageNode)
                        sliceSegments.add(sliceSegment)
                        // Called after add because process() locates the slice with
                        // sliceSegments.indexOf(this). At that point it is the last entry, so any
                        // forward search from it finds nothing.
                        sliceSegment.process()
                        if (findPkg) {
                            findPkg = false
                        }
                    }
                    NodeType.SlicePackage -> {
                        // 找到slice packages
                        if (sliceSegments.isNotEmpty()) {
                            // A new package closes the previous one. The preceding slice becomes
                            // the last in its package, and its last element with positive duration
                            // (searching earlier slices if needed) is marked last. This is done
                            // here because that slice's process() ran while the flag was still
                            // false.
                            sliceSegments.last().isLaseSliceInPkg = true
                            sliceSegments.last().lastValidElement()?.isLastElement = true
                        }
                        findPkg = true
                        slicePackageNode = node
                    }
                    NodeType.Module -> {
                        // 找到新的module节点，结束循环
                        break
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            // 最后一个slice 的最后一个元素是否最后一个元素
            if (sliceSegments.isNotEmpty()) {
                // The final slice also closes a package. Here the last element is marked even when
                // its duration is 0, unlike the lastValidElement search used for inner packages.
                sliceSegments.last().isLaseSliceInPkg = true
                sliceSegments.last().elementTimeSegments.lastOrNull()?.isLastElement = true
            }
            // 每个切片包的第一个有效元素
            sliceSegments.forEachIndexed { i, slice ->
                if (slice.isFirstSliceInPkg) {
                    // For each package-opening slice, marks the first element with positive
                    // duration in that slice or any later slice. For example, if the first slice
                    // holds only zero-length elements, the first timed element of the next slice
                    // gets the flag.
                    sliceSegments.drop(i).flatMap { s -> s.elementTimeSegments }.firstOrNull { e -> e.duration > 0 }?.isFirstElement = true
                }
            }

            // The total must be known before updateCurrentVideoProgress. The two caches are reset
            // so the element start and the unlocked limit are recomputed for the new slices.
            totalVideoDuration = getTotalTime()
            currentVideoElementStartTime = -1L
            maxUnlockProgress = -1L
            updateCurrentVideoProgress(it.startPlayTime)
        }
    }

    /**
     * The argument is progress inside the playing element. On the first call after a reset, the
     * element's module-wide start is found by adding up the durations of earlier slices and of
     * earlier elements in its own slice. Example: an earlier slice of 10000, then the current
     * slice with elements 3000 and 5000 before index 2, gives a start of 18000. A progress of 1200
     * then stores 19200.
     */
    override fun updateCurrentVideoProgress(progress: Long) {
        // 根据进度更新播放数据，单位毫秒
        dataSource?.let {
            // Used as the accumulator for the start time. It is overwritten with start + progress
            // below.
            currentVideoProgress = 0
            if (currentVideoElementStartTime < 0) {
                for (sliceSegment in sliceSegments) {
                    // Slices are matched by node keyId. If no slice matches, the start becomes the
                    // sum of all slice durations and currentElementDuration keeps its old value.
                    if (sliceSegment.node.keyId != it.elementData.slice.keyId) {
                        // 不是当前视频所在切片，累加时间
                        currentVideoProgress += sliceSegment.sliceDuration
                    } else {
                        // 找到当前元素的开始时间
                        val index = it.elementData.index
                        for (i in 0 until index) {
                            currentVideoProgress += sliceSegment.elementTimeSegments[i].duration
                        }
                        currentElementDuration = sliceSegment.elementTimeSegments[index].duration
                        break
                    }
                }
                currentVideoElementStartTime = currentVideoProgress
            }

            // Every later call only adds the cached start, so per-frame progress updates do not
            // rescan the slices.
            currentVideoProgress = currentVideoElementStartTime + progress
            invalidate()
        }
    }

    /**
     * Holds one listener. A second registration replaces the first.
     */
    override fun registerOnProgressWidgetListener(listener: IVideoProgressController.OnProgressWidgetListener) {
        this.listener = listener
    }

    /**
     * Draw order: played line, unplayed line, package dots and bold strips per element, locked
     * tail with lock icon, then the indicator on top. The first pass after setDataSource also
     * records the thumbnail hit blocks.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (routeNodes.isEmpty() || sliceSegments.isEmpty() || totalVideoDuration <= 0) {
            lessonVideoLog("video progress error!!! routeNodes: $routeNodes sliceSegments: $sliceSegments totalVideoDuration: $totalVideoDuration")
            return
        }
        val y = measuredHeight * 0.5f
        val unlockDuration = getUnlockDuration()
        // Progress is capped at the total before scaling. Example: display width 300 px, total
        // 60000 and progress 15000 give 75 px, drawn from the left margin.
        val playProgressWidth = min(currentVideoProgress, totalVideoDuration) * 1f / totalVideoDuration * getDisplayProgressWidth()
        // X position where the locked tail begins. With total 60000, a locked tail of 12000 and
        // width 300 px, this is 240 px.
        val unlockProgressWidth = getDisplayProgressWidth() * ((totalVideoDuration - unlockDuration) * 1f / totalVideoDuration)

        val thicknessOffset = lineThickness * 0.5f
        val startProgress = unlockProgressWidth // 解锁进度起始点
        // 绘制进度条
        paint.color = resources.getColor(R.color.video_progress_blue_line_color) // 已播放 颜色
        paint.style = Paint.Style.FILL
        paint.strokeWidth = lineThickness
        paint.strokeCap = Paint.Cap.ROUND // 线条两端画圆角
        // 绘制画出SliceSegment和ElementSegment已播放的部分
        canvas.drawLine(thicknessOffset + progressLineMargin, y, playProgressWidth + progressLineMargin, y, paint)

        // 绘制未播放进度线
        paint.color = Color.WHITE // 未播放 颜色

        // White unplayed part from the indicator up to the start of the locked tail. With no lock
        // it reaches the full display width.
        canvas.drawLine(playProgressWidth + progressLineMargin, y, unlockProgressWidth + progressLineMargin, y, paint)

        // 画白色起始点
        val startPointOffset = whiteDotSize * 0.5f
        // Right end of the last bold strip drawn. It is used to detect when the next strip starts
        // at or before that point.
        var breakPointStartX = 0f
        // Milliseconds covered by the slices before the current one.
        var process = 0L
        sliceSegments.forEach { sliceTimeSegment ->
            val xStart = process * 1f / totalVideoDuration * getDisplayProgressWidth() + progressLineMargin
            if (sliceTimeSegment.isFirstSliceInPkg) {
                // stage起始点
                paint.color = Color.WHITE
                paint.style = Paint.Style.FILL
                // A white dot marks the start of each package's first slice. Its thumbnail block
                // spans exactly the dot's diameter.
                canvas.drawCircle(xStart, y, startPointOffset, paint)

                if (!hasProcessThumbnailBlocks) {
                    thumbnailBlocks.add(ThumbnailBlock(xStart - startPointOffset, xStart + startPointOffset, true, sliceTimeSegment = sliceTimeSegment))
                }
            }

            var elementProcess = process
            sliceTimeSegment.elementTimeSegments.forEach { elementTimeSegment ->

                val elementXStart = elementProcess * 1f / totalVideoDuration * getDisplayProgressWidth()
                // Only QAV2 components get the Bold style in process(), so only they draw a thick
                // white strip over their length.
                if (elementTimeSegment.progressStyle == ProgressStyle.Bold) {
                    // 需要绘制加粗进度条 AVQ视频等
                    val displayLength = elementTimeSegment.duration * 1f / totalVideoDuration * getDisplayProgressWidth()

                    // QAV2 elements whose duration resolves to 0 are skipped and get no thumbnail
                    // block.
                    if (displayLength > 0) {
                        paint.color = Color.WHITE
                        paint.strokeWidth = boldStripHeight
                        paint.strokeCap = Paint.Cap.ROUND // 线条两端画圆角

                        var elementBreakOffset = 0f
                        // Right-end inset of the strip. If there is a locked tail, the last
                        // element of the final slice stops breakPointWidth short to clear the lock
                        // icon. If there is no lock, the last element of the final slice runs to
                        // its full end. In other cases, the last element of a package stops half a
                        // dot short.
                        if (unlockDuration > 0 && sliceTimeSegment == sliceSegments.last()) {
                            // 解锁 && 最后一个slice部分
                            if (elementTimeSegment.isLastElement) {
                                // 最后一个元素 留出空白
                                elementBreakOffset = breakPointWidth.toFloat()
                            }
                        } else if (unlockDuration <= 0 && sliceTimeSegment == sliceSegments.last() && elementTimeSegment.isLastElement) {
                            // 最后一个切片的最后一个元素不缩进
                            elementBreakOffset = 0f
                        } else {
                            elementBreakOffset = if (elementTimeSegment.isLastElement) {
                                startPointOffset
                            } else 0f
                        }
                        // 粗进度条
                        val offset = if (elementTimeSegment.isFirstElement) {
                            2 * startPointOffset
                        } else {
                            0f
                        }
                        val elementStart = elementXStart + progressLineMargin + offset
                        val elementEnd = elementXStart + displayLength + progressLineMargin - elementBreakOffset
                        // Positions are compared after rounding. If this strip starts at or before
                        // where the previous one ended, it is shifted right by one line thickness.
                        // The first strip is never shifted because it starts at least one margin
                        // away from 0.
                        val lineOffset = if (elementStart.roundToInt() <= breakPointStartX.roundToInt()) {
                            // 与上一段粗进度条相接时，起点后移一个线宽
                            lineThickness
                        } else {
                            0f
                        }
                        breakPointStartX = elementEnd

                        val nextElement = sliceTimeSegment.findNextElementSegment(elementTimeSegment)
                        // 下一段也是粗进度条时，末端留出一个线宽的缝隙
                        val endLineOffset = if (nextElement?.progressStyle == ProgressStyle.Bold) lineThickness else 0f

                        // With the start shift and the end gap taken together, neighbouring bold
                        // strips are drawn with a small visible gap instead of merging.
                        canvas.drawLine(elementStart + lineOffset, y, elementEnd - endLineOffset, y, paint)

                        if (!hasProcessThumbnailBlocks) {
                            // The thumbnail block uses the strip's full unshifted range, so the
                            // hit area ignores the dot and gap insets.
                            thumbnailBlocks.add(ThumbnailBlock(elementXStart + progressLineMargin,
                                elementXStart + displayLength + progressLineMargin,
                                false,
                                sliceTimeSegment,
                                elementTimeSegment))
                        }
                    }
                } else if (elementTimeSegment.showThumbnail && !hasProcessThumbnailBlocks) {
                    thumbnailBlocks.add(ThumbnailBlock(elementXStart + progressLineMargin - 10, elementXStart + progressLineMargin + 10, false, sliceTimeSegment, elementTimeSegment))
                }

                elementProcess += elementTimeSegment.duration
            }

            process += sliceTimeSegment.sliceDuration
        }
        // Set after the loop, so the first full pass records every block and later frames skip
        // that work.
        hasProcessThumbnailBlocks = true

        // 画断点
        if (unlockDuration > 0) {
            // 未解锁显示 断点
            paint.strokeWidth = lineThickness // 未解锁的进度条线宽小一些

            paint.color = resources.getColor(R.color.video_progress_unlock_line_color) // 未解锁 颜色
            // The locked line runs from the lock start to the right margin, drawn over any
            // unplayed line that was already there.
            canvas.drawLine(startProgress + progressLineMargin, y, measuredWidth - thicknessOffset - progressLineMargin, y, paint)

            // The lock icon is centred horizontally on the point where the locked tail begins.
            val left = startProgress - breakPointWidth * 0.5f + progressLineMargin
            // Height scaled to keep the bitmap's aspect ratio, using integer arithmetic. For
            // example, a 42 px width and a 48×60 bitmap give 42*60/48 = 52.
            val breakHeight = breakPointWidth * breakPointBitmap.height / breakPointBitmap.width

            // Clears the stroke width, cap, colour and style left from the lines. Only
            // anti-aliasing is restored, since drawBitmap needs nothing else.
            paint.reset()
            paint.isAntiAlias = true

            val x = left.toInt()
            val allowX = left.toInt()
            // The icon's top is placed 60% of its height above the bar's centre line.
            val allowY = (y - 0.6f * breakHeight).toInt()
            val allowX2 = x + breakPointWidth
            val allowY2 = allowY + breakHeight
            canvas.drawBitmap(breakPointBitmap, Rect(0, 0, breakPointBitmap.width, breakPointBitmap.height), Rect(allowX, allowY, allowX2, allowY2), paint)

        }

        // 画指示点
        paint.color = indicatorOuterColor
        paint.style = Paint.Style.FILL
        // 绘画背景圆光晕效果
        indicatorCenterX = playProgressWidth + progressLineMargin
        indicatorCenterY = y
        // Reports the time-label position to the listener on every frame, not only during drags.
        updateTimePosition(indicatorCenterX)
        canvas.drawBitmap(indicatorShadow, indicatorCenterX - indicatorShadowRadius, indicatorCenterY - indicatorShadowRadius, paint)

        // The outer radius follows the animation value, so the halo grows while dragging.
        canvas.drawCircle(indicatorCenterX, y, progressIndicatorSelectRadius.toFloat(), paint)
        paint.color = Color.WHITE
        canvas.drawCircle(indicatorCenterX, y, progressIndicatorInnerRadius.toFloat(), paint)

    }

    /**
     * Cancels any running animation first, so the radius always animates from its current value.
     * For example, releasing during the grow animation shrinks from the partial radius. Every
     * frame calls invalidate() so the indicator redraws.
     */
    private fun animateIndicator(selectStatus: Boolean) {
        animator?.cancel()
        // The returned animator is stored so the next call and onDetachedFromWindow can cancel it.
        animator = autoValueAnim {
            setValues(intArrayOf(progressIndicatorSelectRadius,
                if (selectStatus) progressLineMargin else progressIndicatorRadius))
            interpolator = PathInterpolator(0.390f, 0.575f, 0.565f, 1.000f)
            duration = 300
            action {
                progressIndicatorSelectRadius = it as Int
                invalidate()
            }
        }.valueAnimator()
    }

    /**
     * The flag is read on every touch event. Disabling during a drag ends the slide on the next
     * event through reset.
     */
    override fun setSlideEnable(isEnable: Boolean) {
        forceStopSlide = !isEnable
    }

    override fun getProgressbarDuration(): Long {
        return totalVideoDuration
    }

    /**
     * Returns -1 until updateCurrentVideoProgress has run for the current data source.
     */
    override fun getElementStartTime(): Long {
        return currentVideoElementStartTime
    }

    override fun setVideoDuration(duration: Long) {

    }

    /**
     * Handles touch as a state machine. DOWN picks a pointer and tests whether it is near the
     * indicator. MOVE past the slop starts and continues the slide. UP or CANCEL ends it with a
     * seek. POINTER_UP moves tracking to another finger.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (forceStopSlide) {
            // Clears pointer state. If a slide was in progress, reset also sends its tracking
            // event and onSlideEnd before the event goes to super.
            reset()
            return super.onTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 手指按下
                mActivePointerId = ev.getPointerId(0)
                val pointerIndex = ev.findPointerIndex(mActivePointerId)
                // Returns false when the first pointer id cannot be resolved to an index, so the
                // gesture is not consumed.
                if (pointerIndex < 0) {
                    //简单处理一下压枪事件
                    return false
                }
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                mDownX = x
                mDownY = y
                // 判断手指有效位置
                isIndicatorSelect = true
                isSlideIndicator = false
                judgeTouchEnable()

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
                if (!isTouchEnable) {
                    return super.onTouchEvent(ev)
                }
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                // Only horizontal distance counts toward the slop. Once sliding, every move
                // updates progress, even small ones.
                if (abs(x - mDownX) > mTouchSlop || isSlideIndicator) {
                    // 滑动进度点
                    if (!isSlideIndicator) {
                        listener?.onSlideStart()
                        animateIndicator(true)
                    }
                    isSlideIndicator = true
                    updateProgressWhenTouch(x)
                }

                mMoveX = x
                mMoveY = y
                return super.onTouchEvent(ev)
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // 手指抬起
                //松手后都需要默认再恢复为原来没有触摸点的状态
                if (isSlideIndicator && isTouchEnable) {
                    // The drag end is used only if a slide happened, the touch started near the
                    // indicator, sliding is still allowed and the element start is known. A drop
                    // inside the current element becomes an element-relative onSeek. Any other
                    // drop goes to findTargetElement.
                    if (!forceStopSlide && currentVideoElementStartTime >= 0) {
                        val videoProgress = currentVideoProgress
                        if (videoProgress >= currentVideoElementStartTime && videoProgress < currentVideoElementStartTime + currentElementDuration) {
                            listener?.onSeek(videoProgress - currentVideoElementStartTime)
                        } else {
                            // 滑动时间不在一个元素中
                            // 寻找目标所在元素
                            findTargetElement(currentVideoProgress)
                        }
                    }
                }
                // Runs after findTargetElement, so reset's tracking event can already read the
                // seekElementStartTime it set.
                reset()
                return super.onTouchEvent(ev)
            }
            // When the tracked finger lifts, tracking switches to pointer index 1 if index 0
            // lifted, and to index 0 otherwise.
            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(
                ev
            )
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Always clears the active pointer. The rest of the slide cleanup runs only when the touch
     * began near the indicator and a slide actually happened.
     */
    private fun reset() {
        mActivePointerId = mInvalidPointer
        isIndicatorSelect = false

        if (!isTouchEnable)
            return

        if (isSlideIndicator) {
            // Inside the current element, the end is reported both element-relative and
            // module-wide. Outside it, the element-relative end is "0" and the module-wide end is
            // the target element's start.
            val endTime: String
            val videoTime: String
            if (currentVideoProgress >= currentVideoElementStartTime && currentVideoProgress < currentVideoElementStartTime + currentElementDuration) {
                endTime = (currentVideoProgress - currentVideoElementStartTime).toString()
                videoTime = currentVideoProgress.toString()
            } else {
                endTime = 0.toString()
                videoTime = seekElementStartTime.toString()
            }
            GLessonContext.tracker.onEvent("drag_progress_bar_end", hashMapOf(
                "start_time" to "${SimpleLessonVideoWidget.slideStartModuleTime}",
                "start_time_video" to "${SimpleLessonVideoWidget.slideStartVideoTime}",
                "end_time_video" to endTime,
                "end_time" to videoTime,
                "item_type" to if (currentVideoProgress - currentVideoElementStartTime > SimpleLessonVideoWidget.slideStartVideoTime) "right" else "left",
                "detail_video_id" to (dataSource?.videoId ?: "")
            ))
            // Sets LessonVideoWidget.slideToComplete only when the drop lands exactly on the
            // current element's end.
            if (currentVideoProgress == currentVideoElementStartTime + currentElementDuration) {
                LessonVideoWidget.slideToComplete = true
            }
            listener?.onSlideEnd()

            // Shrinks the indicator and drops any pending delayed thumbnail show.
            animateIndicator(false)
            hasPostShowThumbnail = false
            thumbnailHandler.removeCallbacksAndMessages(null)
        }
        isSlideIndicator = false
    }

    /**
     * A touch counts only inside a square reaching 20dp in each direction from the last drawn
     * indicator centre.
     */
    private fun judgeTouchEnable() {
        // 手指有效范围是进度点 扩展20dp
        val extent = UiUtil.dp2px(20f).toFloat()
        isTouchEnable = abs(indicatorCenterX - mDownX) <= extent && abs(indicatorCenterY - mDownY) <= extent

    }

    /**
     * Turns a module-wide drop position into a seek. A drop inside the current video element, end
     * included, seeks within it. Otherwise the code walks all elements, adding up their durations,
     * and jumps to the first element whose end reaches the target.
     */
    private fun findTargetElement(progress: Long) {
        dataSource?.let {
            if (currentVideoProgress >= currentVideoElementStartTime && currentVideoProgress <= currentVideoElementStartTime + currentElementDuration) {
                // 目标是当前元素，刷新起始时间，直接seek刷新时间位置
                if (it.elementData.isVideo) {
                    listener?.onSeek(currentVideoProgress - currentVideoElementStartTime)
                    return
                }
            }
            var processTime = 0L
            sliceSegments.forEach { sliceSegment ->
                sliceSegment.elementTimeSegments.forEach { seg ->
                    processTime += seg.duration
                    // Also stops at the first element that ends within 500 ms of the end of the
                    // unlocked slices, since getTotalTime() minus the unlock duration is just the
                    // slice sum. Example: durations 4000, 6000 and 3000 with progress 7000 pick
                    // the second element, with start 4000 and offset 7000 - 10000 + 6000 = 3000.
                    if (processTime >= progress || processTime >= getTotalTime() - getUnlockDuration() - 500) {
                        // 进度落在该元素内，或已到达未解锁部分前
                        seekElementStartTime = processTime - seg.duration
                        listener?.onSeekToElement(sliceSegment.node, seg.element, progress - processTime + seg.duration)
                        return
                    }
                }
            }

            // Reached only if no element matched. The seek is then clamped into [0,
            // currentElementDuration] within the current element.
            val seekProgress = currentVideoProgress - currentVideoElementStartTime
            listener?.onSeek(max(0, min(seekProgress, currentElementDuration)))
        }
    }

    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == mActivePointerId) {
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mActivePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    /**
     * Maps the finger's x to milliseconds and caps it at the unlocked limit. When capped, x is
     * moved back so the thumbnail and offset follow the limit. Negative values are set to 0
     * without moving x.
     */
    private fun updateProgressWhenTouch(touchX: Float) {
        var x = touchX
        var progress = (x - progressLineMargin) * 1f / getDisplayProgressWidth() * totalVideoDuration
        val maxProgress = calculateMaxSlideProgress().toFloat()
        if (progress > maxProgress) {
            progress = maxProgress
            x = progress * 1f / totalVideoDuration * getDisplayProgressWidth() + progressLineMargin
        }
        if (progress < 0) progress = 0f
        // The offset reported to the listener is x clamped between the two margins and truncated
        // to an Int.
        val offset = getValidTouchDistance(x)

        var block: ThumbnailBlock? = null
        // Every block is checked, so when ranges overlap the last matching block wins.
        thumbnailBlocks.forEach {
            if (offset.toFloat() in it.startX..it.endX) {
                block = it
            }
        }
        // Outside every block, any pending show is cancelled and the listener gets an empty
        // ThumbnailBlock with visible = false.
        if (block == null) {
            hasPostShowThumbnail = false
            thumbnailHandler.removeCallbacksAndMessages(null)
            listener?.onThumbnailVisibilityChanged(x.toInt(), ThumbnailBlock(), false)
        } else {
            currentThumbnailBlock = block
            thumbnailX = x.toInt()
            // On first entry into a block, the show is delayed by 200 ms and reads the latest x
            // and block when it fires. Later moves update the shown thumbnail at once.
            if (!hasPostShowThumbnail) {
                hasPostShowThumbnail = true
                thumbnailHandler.postDelayed({
                    listener?.onThumbnailVisibilityChanged(thumbnailX, currentThumbnailBlock!!, true)
                }, 200)
            } else {
                listener?.onThumbnailVisibilityChanged(x.toInt(), currentThumbnailBlock!!, true)
            }
        }

        listener?.onSliding(progress.toInt(), offset,
            getUnlockDuration() > 0 && progress >= totalVideoDuration - getUnlockDuration())
        // The element start is subtracted here because updateCurrentVideoProgress adds it back.
        // Example: with a start of 18000 and a dragged progress of 25000, 7000 is passed and 25000
        // is stored.
        updateCurrentVideoProgress(progress.toLong() - currentVideoElementStartTime)
    }

    /**
     * Uses the same x-to-time mapping and unlocked cap as dragging, applied to the drawn indicator
     * position, and reports the result as the time label's value and offset.
     */
    private fun updateTimePosition(x: Float) {
        var touchX = x
        var progress = (touchX - progressLineMargin) * 1f / getDisplayProgressWidth() * totalVideoDuration
        val maxProgress = calculateMaxSlideProgress().toFloat()
        if (progress > maxProgress) {
            progress = maxProgress
            touchX = progress * 1f / totalVideoDuration * getDisplayProgressWidth() + progressLineMargin
        }
        if (progress < 0) progress = 0f
        val offset = getValidTouchDistance(touchX)
        listener?.onUpdateTimePosition(progress.toInt(), offset)
    }


    /**
     * 未解锁的情况下，滑动最大能滑到哪里；关键点在于切片包中，互动解锁状态
     */
    private fun calculateMaxSlideProgress(): Long {
        // 如果有切片包，查看包含了哪些互动，这些互动是否已解锁
        if (maxUnlockProgress < 0) {
            // 只需要初始化一次
            val initSource = this.initDataSource ?: return 0

            // Adds up durations in timeline order. Video elements always count. A component counts
            // only if it is in elementMap and is not Language. The first component whose snapshot
            // result is Unknown stops the sum. Example: video 5000, finished QA 3000, video 4000,
            // unfinished QA gives 12000, and that value is cached too.
            maxUnlockProgress = 0
            // 没有解锁时
            for (sliceSegment in this.sliceSegments) {
                for (seg in sliceSegment.elementTimeSegments) {
                    when {
                        seg.element.type == ElementType.Video -> {
                            maxUnlockProgress += seg.duration
                        }
                        seg.element.type == ElementType.Component -> {
                            val elementData = initSource.elementMap[seg.element.keyId(sliceSegment.node)]
                            if (elementData != null) {
                                if (elementData.componentType == ComponentType.Language) {
                                    // 不处理英语跟读
                                } else if (elementData.snapshot.invoke().result == ComponentResult.Unknown) {
                                    // 需要互动未结束
                                    return maxUnlockProgress
                                } else {
                                    maxUnlockProgress += seg.duration
                                }
                            }
                        }
                    }
                }
            }
        }
        return maxUnlockProgress
    }

    /**
     * 获取合理的滑动范围
     */
    private fun getValidTouchDistance(touchX: Float): Int {
        // Clamps to [progressLineMargin, width - progressLineMargin]. It uses width, while the bar
        // mapping uses measuredWidth.
        return when {
            touchX < progressLineMargin -> progressLineMargin
            touchX > width - progressLineMargin -> width - progressLineMargin
            else -> touchX.toInt()
        }
    }

    private fun getDisplayProgressWidth(): Int {
        // view宽度减去始末点位置偏移
        return measuredWidth - progressLineMargin * 2
    }


    /**
     * Returns the slice durations plus the locked tail. With no slices it returns 0 and skips
     * getUnlockDuration.
     */
    private fun getTotalTime(): Long {
        if (sliceSegments.isEmpty()) {
            return 0
        }
        var totalTime = 0L
        sliceSegments.forEach {
            totalTime += it.sliceDuration
        }

        return totalTime + getUnlockDuration()
    }

    /**
     * Length of the locked tail drawn after the slices. It is 0 when there are no slices, no
     * dataSource, the lesson is finished, the route has no Slice node, or the route's last Slice
     * node belongs to another module.
     */
    private fun getUnlockDuration(): Int {
        if (sliceSegments.isEmpty()) {
            return 0
        }
        dataSource?.let {
            if (it.isLessonFinish) {
                return 0
            }
            val lastAvailableSliceNode = routeNodes.findLast { node -> node.type == NodeType.Slice }
                ?: return 0
            return if (lastAvailableSliceNode.moduleKeyId != it.elementData.module.keyId) {
                0
            } else {
                // Multiplies the gap between moduleEndLen and totalLength of the last collected
                // slice by 1000, with a floor of 0. For example, 180 and 150 give 30000.
                val lastSliceSegment = sliceSegments.last()
                (1000 * (lastSliceSegment.sliceData.moduleEndLen - lastSliceSegment.sliceData.totalLength)).coerceAtLeast(0)
            }
        }
        return 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the indicator animation so its frame callback no longer calls invalidate on a
        // detached view.
        animator?.cancel()
    }

    // 以一个slice为一个单位
    inner class SliceTimeSegment(
        val isFirstSliceInPkg: Boolean = false,
        var isLaseSliceInPkg: Boolean = false,
        val sliceData: SliceData,
        val node: Node,
        val slicePackageNode: Node? = null
    ) {

        /**
         * Filled by process() in MainElement order, skipping any video or component whose data is
         * missing. Their order is the drawing order inside the slice.
         */
        val elementTimeSegments = arrayListOf<ElementTimeSegment>()

        /**
         * Recomputed on each access from the current element list. It is 0 when all elements have
         * zero duration.
         */
        val sliceDuration: Long
            get() = elementTimeSegments.map { it.duration }.fold(0L) { acc, l -> acc + l }

        /**
         * Returns the first element with positive duration, searching later slices when this one
         * has none. It returns null if the slice is not in sliceSegments.
         */
        private fun firstValidElement(): ElementTimeSegment? {
            // 第一个时长大于0的元素，本切片没有则向后查找
            var first = elementTimeSegments.firstOrNull { it.duration > 0 }
            if (first != null) return first
            val index = sliceSegments.indexOf(this)
            if (index < 0) return null
            for (i in (index+1) until sliceSegments.size) {
                val slice = sliceSegments[i]
                first = slice.elementTimeSegments.firstOrNull { it.duration > 0 }
                if (first != null) {
                    return first
                }
            }
            return null
        }

        /**
         * Mirror of firstValidElement. It searches backward through earlier slices, which lets a
         * package be closed on a real element even when its last slice has no timed content.
         */
        internal fun lastValidElement(): ElementTimeSegment? {
            // 最后一个时长大于0的元素，本切片没有则向前查找
            var last = elementTimeSegments.lastOrNull { it.duration > 0 }
            if (last != null) return last
            val index = sliceSegments.indexOf(this)
            if (index < 0) return null
            for (i in index - 1 downTo 0 ) {
                val slice = sliceSegments[i]
                last = slice.elementTimeSegments.lastOrNull { it.duration > 0 }
                if (last != null) {
                    return last
                }
            }
            return null
        }

        /**
         * Next element with positive duration after the given one, first in this slice and then in
         * later slices that have a positive total. onDraw uses it to decide whether a bold strip
         * needs an end gap.
         */
        internal fun findNextElementSegment(elementSegment: ElementTimeSegment): ElementTimeSegment? {
            // 找到下一个可以绘制的segment
            val index = elementTimeSegments.indexOf(elementSegment)
            if (index < 0) return null
            if (index < elementTimeSegments.size - 1) {
                // 不是最后一个元素，返回下一个
                for (i in index + 1 until elementTimeSegments.size) {
                    if (elementTimeSegments[i].duration > 0) {
                        return elementTimeSegments[i]
                    }
                }
            }

            val sliceIndex = sliceSegments.indexOf(this)
            if (sliceIndex < 0) return null
            if (sliceIndex < sliceSegments.size - 1) {
                // 最后一个元素
                // 返回下一个切片的第一个元素
                for (i in sliceIndex + 1 until sliceSegments.size) {
                    val sliceSegment = sliceSegments[i]
                    if (sliceSegment.sliceDuration > 0) {
                        for (j in sliceSegment.elementTimeSegments.indices) {
                            if (sliceSegment.elementTimeSegments[j].duration > 0) {
                                return sliceSegment.elementTimeSegments[j]
                            }
                        }
                    }
                }
            }

            return null
        }

        /**
         * Builds elementTimeSegments from the slice's main elements. Videos get their clip length
         * in milliseconds, rounded. QAV2 components get a duration that depends on their current
         * snapshot result, the Bold style and a thumbnail. Every other element gets duration 0 and
         * the Normal style.
         */
        fun process() {
            // 根据slice数据，生成element数据
            if (sliceData.contentBean.main.isEmpty()) {
                return
            }
            sliceData.contentBean.main.forEach {
                when (it.type) {
                    ElementType.Video -> {
                        // 视频元素，取出视频的时长
                        sliceData.contentBean.videos?.find { video -> video.id == it.refId }?.let { videoData ->
                            elementTimeSegments.add(ElementTimeSegment(
                                duration = ((videoData.endTime - videoData.startTime) * 1000).roundToLong(),
                                element = it,
                                sliceNode = node))
                        }

                    }
                    ElementType.Component -> {
                        // 互动元素，找到互动数据,是否需要特殊处理
                        sliceData.contentBean.components?.find { component -> component.id == it.refId }?.let { componentData ->
                            // 触屏QA等实际有时长的显示带时长的，其他显示不带时长的
                            when (componentData.type) {
                                ComponentType.QAV2 -> {
                                    // 展示带有时长的进度条
                                    val componentElement = initDataSource?.elementMap?.get(it.keyId(node))
                                    val componentBean = componentElement?.componentBean
                                    var duration = 0L
                                    // The duration stays 0 unless the element is in elementMap and
                                    // its bean is a QAV2Bean. The result is truncated, not
                                    // rounded, to milliseconds.
                                    if (componentBean is QAV2Bean && componentElement != null) {
                                        val type = componentElement.snapshot.invoke().result
                                        duration = (componentBean.duration(type) *1000).toLong()
                                    }
                                    elementTimeSegments.add(ElementTimeSegment(
                                        duration = duration,
                                        element = it,
                                        progressStyle = ProgressStyle.Bold,
                                        sliceNode = node,
                                        showThumbnail = true
                                    ))

                                }
                                ComponentType.SimpleQA -> {
                                    elementTimeSegments.add(ElementTimeSegment(sliceNode = node, element = it))
                                }
                                ComponentType.TinderQA -> {
                                    elementTimeSegments.add(ElementTimeSegment(sliceNode = node, element = it))

                                }
                                else -> {
                                    elementTimeSegments.add(ElementTimeSegment(sliceNode = node, element = it))
                                }
                            }
                        }

                    }
                    else -> {
                        elementTimeSegments.add(ElementTimeSegment(sliceNode = node, element = it))
                    }
                }
            }

            if (elementTimeSegments.isNotEmpty()) {
                // Assigns the slice's package-opening flag to its first timed element. For slices
                // that do not open a package, this writes false.
                firstValidElement()?.isFirstElement = isFirstSliceInPkg
                if (isLaseSliceInPkg) lastValidElement()?.isLastElement = true
            }
        }
    }

    /**
     * Inner class, like SliceTimeSegment. isFirstElement and isLastElement are set after
     * construction by process() and processDataSource, and onDraw reads them to place strip
     * insets.
     */
    inner class ElementTimeSegment(
        val duration: Long = 0,
        val element: MainElement,
        val sliceNode: Node,
        val progressStyle: ProgressStyle = ProgressStyle.Normal,
        var isFirstElement: Boolean = false,
        var isLastElement: Boolean = false,
        var showThumbnail: Boolean = false
    )

    /**
     * Horizontal pixel range, including the left margin, that triggers a thumbnail while dragging.
     * The all-default instance is what gets sent when the thumbnail is hidden.
     */
    class ThumbnailBlock(
        val startX: Float = 0f,
        val endX: Float = 0f,
        val isSlicePackage: Boolean = false,
        val sliceTimeSegment: SliceTimeSegment? = null,
        val elementSegment: ElementTimeSegment? = null
    )

    /**
     * Normal elements add nothing to the bar beyond the base line. Bold elements draw a thick
     * white strip over their length.
     */
    enum class ProgressStyle {
        Normal,
        Bold;
    }

}
