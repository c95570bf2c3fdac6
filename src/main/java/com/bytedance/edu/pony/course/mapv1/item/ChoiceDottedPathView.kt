/*
 * Draws a map connector made of line segments: routes from the current choice node to its options,
 * plus the incoming routes that enter from the left or right edge. setData stores the item and
 * three vertical reference points and requests a layout, onMeasure sizes the width to fit the
 * option texts, and onLayout rebuilds two cached paths once width and height are known. Two inner
 * handlers append to the same dottedPath and arrowPath, current routes first and then entry
 * routes, and onDraw only paints those cached paths. Every direction-dependent value comes from
 * data.from, where only 2 and 4 produce routes.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.common.getArrowPath
import com.bytedance.edu.pony.course.mapv1.common.getArrowPaint
import com.bytedance.edu.pony.course.mapv1.common.getBottomBigNodeAndTopSmallNodePathMid
import com.bytedance.edu.pony.course.mapv1.common.getEffectPaint
import com.bytedance.edu.pony.course.mapv1.common.getTopBigNodeAndBottomSmallNodePathMid
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.max

/**
 *@desc 分隔选择器支线道路
 */
class ChoiceDottedPathView : View {

    //上下预留空间
    private val extraSpace = resources.getDimension(R.dimen.lesson_map_upper_lower_extra_space)
    private val lineWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    private val space = resources.getDimension(R.dimen.lesson_map_space)
    private val halfSpace = resources.getDimension(R.dimen.lesson_map_half_space)
    private val pathMinWidth = resources.getDimension(R.dimen.lesson_map_choice_dotted_min_width)

    /**
     * One pixel offset used to pull endpoints just inside an edge or line, so arrows at the right
     * edge or near startY are not clipped or overlapped.
     */
    private val dp1 = UiUtil.dp2px(1f).toFloat()

    /**
     * Only measures text widths in computeWidth; nothing is drawn with it in this view.
     */
    private val textPaint = Paint().apply {
        isAntiAlias = true
        color = resources.getColor(R.color.F1, null)
        textSize = resources.getDimension(R.dimen.lesson_map_choice_text_size)
    }

    private val effectPaint: Paint = getEffectPaint(context)
    private val arrowPaint: Paint = getArrowPaint()

    /**
     * Rebuilt by buildPath on every layout and painted with effectPaint; arrowPath holds the arrow
     * heads and is painted with arrowPaint.
     */
    private val dottedPath: Path = Path()
    private val arrowPath: Path = Path()

    private val currentPathHandler = CurrentPathHandler()
    private val enterPathHandler = EnterPathHandler()
    private var topAreaMidY: Float = 0f
    private var midAreaMidY: Float = 0f
    private var bottomAreaMidY: Float = 0f

    // 相邻选项水平线之间的纵向间距，from 为 2 时向上排布
    private val interval: Float
        get() {
            // Example: topAreaMidY 100 and bottomAreaMidY 300 give 50, so with from 4 the option
            // lines sit at 150, 200 and so on, while with from 2 they go 250, 200 upward from the
            // bottom.
            val interval = (bottomAreaMidY - topAreaMidY) / 4
            return if (data.from == 2) -interval else interval
        }

    private val startY: Float
        get() {
            // Where the left vertical leg starts: half a line width inside the reference line on
            // the current side, and 0 for any from other than 2 or 4.
            return when {
                data.from == 2 -> topAreaMidY + lineWidth / 2
                data.from == 4 -> bottomAreaMidY - lineWidth / 2
                else -> 0f
            }
        }

    private val otherSideY: Float
        get() {
            // The reference line on the opposite side, where the first option's horizontal line
            // runs and where interval steps are counted from.
            return when (data.from) {
                2 -> bottomAreaMidY
                4 -> topAreaMidY
                else -> 0f
            }
        }

    /**
     * Set only through setData; computeWidth and buildPath check isInitialized, so the view can be
     * measured and laid out before data arrives and just draws empty paths.
     */
    private lateinit var data: ConnectChoiceItemData

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
            context,
            attributeSet,
            defStyle
    )

    /**
     * The three Y values are in this view's own coordinates; requestLayout leads to onMeasure and
     * onLayout, and onLayout rebuilds the paths with the new values.
     */
    fun setData(data: ConnectChoiceItemData, topAreaMidY: Float, midAreaMidY: Float, bottomAreaMidY: Float) {
        this.data = data
        this.topAreaMidY = topAreaMidY
        this.midAreaMidY = midAreaMidY
        this.bottomAreaMidY = bottomAreaMidY
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the height chosen by the parent spec and replaces only the width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(computeWidth(), measuredHeight)
    }

    private fun computeWidth(): Int {
        // Example: pathMinWidth 60 and space 10 give 80; widest text 50 stays at 80, widest text
        // 70 gives 70 + 40 = 110.
        val basicWidth = pathMinWidth + space * 2
        if (!::data.isInitialized) return basicWidth.toInt()
        // Measures the current choice name together with every option name and keeps the widest;
        // with no options only the choice name counts.
        var textMax = if (data.otherOptionNameList.isNotEmpty()) {
            val choiceNameWidth = textPaint.measureText(data.choiceName)
            val optionTextMax = data.otherOptionNameList.maxOf { textPaint.measureText(it) }
            max(choiceNameWidth, optionTextMax)
        } else {
            textPaint.measureText(data.choiceName)
        }
        return if (textMax < pathMinWidth) {
            basicWidth.toInt()
        } else {
            (textMax + space * 4).toInt()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Paths depend on width and height, so they are built here after layout rather than in
        // setData or onDraw.
        buildPath()
    }


    private fun buildPath() {
        if (!::data.isInitialized) return
        dottedPath.reset()
        arrowPath.reset()
        // Full-width lines along the top or bottom edge at half of extraSpace; those edge rows are
        // also the Y values that far-away and entry routes end on.
        if (needUpperLine()) {
            dottedPath.moveTo(0f, extraSpace / 2)
            dottedPath.lineTo(width.toFloat(), extraSpace / 2)
        }
        if (needLowerLine()) {
            dottedPath.moveTo(0f, height - extraSpace / 2)
            dottedPath.lineTo(width.toFloat(), height - extraSpace / 2)
        }

        currentPathHandler.buildCurrentPath()
        enterPathHandler.buildEnterPath()
    }

    private fun needUpperLine(): Boolean {
        // Besides the explicit flag, a from-4 item whose current route goes far away while
        // right-side entries exist also gets the top edge line; needLowerLine mirrors this for
        // from 2.
        if (data.hasUpperLine) return true
        if (data.from == 4) {
            if (data.currentPath.contains(7)) {
                if (data.enterRightPath.isNotEmpty()) return true
            }
        }
        return false
    }

    private fun needLowerLine(): Boolean {
        if (data.hasLowerLine) return true
        if (data.from == 2) {
            if (data.currentPath.contains(7)) {
                if (data.enterRightPath.isNotEmpty()) return true
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(dottedPath, effectPaint)
        canvas.drawPath(arrowPath, arrowPaint)
    }

    inner class CurrentPathHandler {

        /**
         * 绘制当前点的出口路径
         */
        fun buildCurrentPath() {
            // Locked items draw only the plain route and option lines, with no arrows, whatever
            // currentPath holds.
            if (data.isLock) {//锁定状态
                handleLockPath()
                return
            }
            // With no options or no current route nothing is added here, though EnterPathHandler
            // still draws entry routes.
            if (data.otherOptionNameList.isEmpty()) return
            if (data.currentPath.isEmpty()) return
            // Only the first element selects the route; later elements are not read here.
            when (data.currentPath.first()) {
                0 -> {//通向右侧上方点位的第一段
                    if (data.from == 2) {
                        // The arrow stops dp1 below startY for from 2 and dp1 above it for from 4,
                        // just short of the current node's leg.
                        buildBackPath(startY + dp1, 1)
                    } else if (data.from == 4) {
                        buildOtherSidePath()
                    }
                }
                2 -> {//通向右侧下方点位的第一段
                    if (data.from == 2) {
                        buildOtherSidePath()
                    } else if (data.from == 4) {
                        buildBackPath(startY - dp1, 4)
                    }
                }
                1 -> {//通向右侧中间点位的第一段
                    buildConnectMidPath()
                }
                7 -> {//通向远处点位的第一段
                    when (data.from) {
                        2 -> buildConnectFarAwayPath(height - extraSpace / 2)
                        4 -> buildConnectFarAwayPath(extraSpace / 2)
                        else -> {
                        }
                    }
                }
            }
        }

        private fun handleLockPath() {
            if (data.otherOptionNameList.isEmpty()) return
            // The first option uses the bent leg drawn below, so only the remaining size - 1
            // options get separate lines stepping from otherSideY + interval.
            if (data.otherOptionNameList.size > 1) {
                buildHorizontalLinePath(otherSideY + interval, data.otherOptionNameList.size - 1, width / 2f)
            }
            dottedPath.moveTo(space, startY)
            dottedPath.lineTo(space, otherSideY)
            // Stops at mid width instead of the right side, so a locked route does not reach any
            // exit.
            dottedPath.lineTo(width / 2f, otherSideY)
        }

        /**
         * 通向远处点位的连接
         */
        private fun buildConnectFarAwayPath(positionY: Float) {
            // Whatever the option count, the first option's line along otherSideY ends at x =
            // width - space.
            currentPathInitMove()
            // With one option the vertical at width - space continues straight from otherSideY to
            // the edge row.
            if (data.otherOptionNameList.size == 1) {
                dottedPath.lineTo(width - space, positionY)
                if (needLineToEnd()) dottedPath.lineTo(width.toFloat(), positionY)
                return
            }
            // Options between the first and the last get plain lines; the last option's line is
            // the one that bends to the edge row.
            if (data.otherOptionNameList.size > 2) {
                buildHorizontalLinePath(
                        otherSideY + interval,
                        data.otherOptionNameList.size - 2,
                        width - space
                )
            }
            // Example: from 4, otherSideY 100, interval 50, three options: a plain line at 150 and
            // the joining line at 200, which then turns toward positionY.
            dottedPath.moveTo(space, otherSideY + interval * (data.otherOptionNameList.size - 1))
            dottedPath.lineTo(width - space, otherSideY + interval * (data.otherOptionNameList.size - 1))
            dottedPath.lineTo(width - space, positionY)
            if (needLineToEnd()) dottedPath.lineTo(width.toFloat(), positionY)
        }

        private fun needLineToEnd(): Boolean {
            return when {
                // If an edge line already spans that row, the route stops at width - space instead
                // of running to the right edge and doubling it.
                data.from == 2 -> !needLowerLine()
                data.from == 4 -> !needUpperLine()
                else -> false
            }
        }

        /**
         * 通向中间点位的连接
         */
        private fun buildConnectMidPath() {
            currentPathInitMove()
            when {
                // One or two options: the first option's route turns at width - space down or up
                // to midAreaMidY and runs to the right edge with an arrow; a second option gets
                // one plain line.
                data.otherOptionNameList.size < 3 -> {
                    dottedPath.lineTo(width - space, midAreaMidY)
                    dottedPath.lineTo(width - dp1, midAreaMidY)
                    arrowPath.addPath(getArrowPath(width - dp1, midAreaMidY, 3))
                    buildHorizontalLinePath(
                            otherSideY + interval,
                            data.otherOptionNameList.size - 1,
                            width - space
                    )
                }
                // Three options: the first route only reaches midAreaMidY at width - space, and a
                // separate full line across midAreaMidY carries the arrow.
                data.otherOptionNameList.size == 3 -> {
                    dottedPath.lineTo(width - space, midAreaMidY)
                    buildHorizontalLinePath(otherSideY + interval, 1, width - space)
                    dottedPath.moveTo(space, midAreaMidY)
                    dottedPath.lineTo(width - dp1, midAreaMidY)
                    arrowPath.addPath(getArrowPath(width - dp1, midAreaMidY, 3))
                }
                else -> {
                    // Four or more options: the first route goes on to the line at otherSideY + 3
                    // * interval and back to the left, while the lines at + interval and
                    // midAreaMidY are drawn separately; no further option lines are added.
                    dottedPath.lineTo(width - space, otherSideY + interval * 3)
                    dottedPath.lineTo(space, otherSideY + interval * 3)
                    buildHorizontalLinePath(otherSideY + interval, 1, width - space)
                    dottedPath.moveTo(space, midAreaMidY)
                    dottedPath.lineTo(width - dp1, midAreaMidY)
                    arrowPath.addPath(getArrowPath(width - dp1, midAreaMidY, 3))
                }
            }
        }

        /**
         * 往回走的点位连接
         */
        private fun buildBackPath(positionY: Float, direction: Int) {
            currentPathInitMove()
            // Vertical return from otherSideY up or down toward startY, ending with an arrow
            // pointing back to the current node.
            dottedPath.lineTo(width - space, positionY)
            arrowPath.addPath(getArrowPath(width - space, positionY, direction))
            if (data.otherOptionNameList.size <= 1) return
            val count = data.otherOptionNameList.size - 1
            buildHorizontalLinePath(otherSideY + interval, count, width - space)
        }

        /**
         * 通向另一侧的点位连接
         */
        private fun buildOtherSidePath() {
            currentPathInitMove()
            // The first option's line runs to the right edge and gets the exit arrow.
            dottedPath.lineTo(width - dp1, otherSideY)
            arrowPath.addPath(getArrowPath(width - dp1, otherSideY, 3))
            if (data.otherOptionNameList.size == 1) return
            if (data.otherOptionNameList.size > 2) {
                buildHorizontalLinePath(otherSideY + interval, data.otherOptionNameList.size - 2, width - space)
            }
            val endY = otherSideY + interval * (data.otherOptionNameList.size - 1)
            // The last option's line is hung from the right column so the options are joined; with
            // two options this is the only extra line.
            dottedPath.moveTo(width - space, otherSideY)
            dottedPath.lineTo(width - space, endY)
            dottedPath.lineTo(space, endY)
        }

        /**
         * 绘制水平连接线
         * @param startY 开始的y坐标
         * @param count 绘制的条数
         * @param endX 绘制结束的x坐标
         */
        private fun buildHorizontalLinePath(startY: Float, count: Int, endX: Float) {
            repeat(count) {
                // The startY parameter shadows the outer property here; lines are stepped by the
                // outer interval, e.g. startY 250, count 2, interval -50 draws at 250 and 200.
                dottedPath.moveTo(space, interval * it + startY)
                dottedPath.lineTo(endX, interval * it + startY)
            }
        }

        private fun currentPathInitMove() {
            // Shared start of every unlocked current route: down or up the left column at x =
            // space, then along otherSideY to x = width - space.
            dottedPath.moveTo(space, startY)
            dottedPath.lineTo(space, otherSideY)
            dottedPath.lineTo(width - space, otherSideY)
        }
    }

    inner class EnterPathHandler {

        /**
         * 绘制进入路径
         */
        fun buildEnterPath() {
            // Runs after the current routes, so its segments are appended to the same paths.
            buildLeftPath()
            buildRightPath()
        }

        private fun buildLeftPath() {
            // Values other than 5 and 6 and any from other than 2 or 4 add nothing.
            data.enterLeftPath.forEach {
                when (it) {
                    6 -> {
                        if (data.from == 2) {
                            buildLeftConnectPath(
                                    height - extraSpace / 2,
                                    getBottomBigNodeAndTopSmallNodePathMid(
                                            context, topAreaMidY, bottomAreaMidY
                                    )
                            )
                        } else if (data.from == 4) {
                            buildLeftConnectPath(
                                    extraSpace / 2,
                                    getBottomBigNodeAndTopSmallNodePathMid(
                                            context, topAreaMidY, bottomAreaMidY
                                    )
                            )
                        }
                    }
                    5 -> {
                        if (data.from == 2) {
                            buildLeftConnectPath(
                                    height - extraSpace / 2,
                                    getTopBigNodeAndBottomSmallNodePathMid(
                                            context, topAreaMidY, bottomAreaMidY
                                    )
                            )
                        } else if (data.from == 4) {
                            buildLeftConnectPath(
                                    extraSpace / 2,
                                    getTopBigNodeAndBottomSmallNodePathMid(
                                            context, topAreaMidY, bottomAreaMidY
                                    )
                            )
                        }
                    }
                }
            }
        }

        private fun buildLeftConnectPath(startY: Float, endY: Float) {
            // A bracket on the left edge: out from the edge row, along x = halfSpace to the Y
            // given by the shared helper, and back to x = 0.
            dottedPath.moveTo(0f, startY)
            dottedPath.lineTo(halfSpace, startY)
            dottedPath.lineTo(halfSpace, endY)
            dottedPath.lineTo(0f, endY)
        }

        private fun buildRightPath() {
            data.enterRightPath.forEach {
                when (it) {
                    // Return entry 0 is drawn only for from 2 and entry 2 only for from 4; other
                    // combinations add nothing.
                    0 -> {
                        if (data.from == 2) {
                            buildBackPath(height - extraSpace / 2, startY + dp1, 1)
                        }
                    }
                    2 -> {
                        if (data.from == 4) {
                            buildBackPath(extraSpace / 2, startY - dp1, 4)
                        }
                    }
                    1 -> {
                        if (data.from == 2) {
                            buildConnectToMid(height - extraSpace / 2)
                        } else if (data.from == 4) {
                            buildConnectToMid(extraSpace / 2)
                        }
                    }
                }
            }
        }

        private fun buildBackPath(startY: Float, endY: Float, direction: Int) {
            dottedPath.moveTo(0f, startY)
            // Runs along the edge row to x = width - halfSpace, then turns toward the current
            // node's leg and ends with an arrow there.
            dottedPath.lineTo(width - halfSpace, startY)
            dottedPath.lineTo(width - halfSpace, endY)
            arrowPath.addPath(getArrowPath(width - halfSpace, endY, direction))
        }

        private fun buildConnectToMid(startY: Float) {
            dottedPath.moveTo(0f, startY)
            dottedPath.lineTo(width - halfSpace, startY)
            dottedPath.lineTo(width - halfSpace, midAreaMidY)
            // The arrow to the right edge is skipped exactly when buildConnectMidPath already drew
            // the same line and arrow at midAreaMidY: unlocked, with options, and with currentPath
            // starting with 1.
            if (data.isLock || data.otherOptionNameList.isEmpty() || data.currentPath.firstOrNull() != 1) {
                dottedPath.lineTo(width - dp1, midAreaMidY)
                arrowPath.addPath(getArrowPath(width - dp1, midAreaMidY, 3))
            }
        }
    }
}
