/*
 * Draws the dotted connector graphic for one choice item on the lesson map, sized to its text and
 * drawn from two Paths. setData stores the item data and three reference Y values, then requests
 * layout. onMeasure replaces the width with one derived from the widest label, and onLayout
 * rebuilds the paths. buildPath resets both paths and adds optional edge lines, then lets
 * CurrentPathHandler and EnterPathHandler append segments; both inner handlers write into the same
 * dottedPath and arrowPath and read data, width and height from the outer view. onDraw only
 * strokes the paths: dotted lines with effectPaint and arrowheads with arrowPaint.
 */
package com.bytedance.edu.pony.course.mapv2.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv2.common.getArrowPaint
import com.bytedance.edu.pony.course.mapv2.common.getArrowPath
import com.bytedance.edu.pony.course.mapv2.common.getBottomBigNodeAndTopSmallNodePathMid
import com.bytedance.edu.pony.course.mapv2.common.getEffectPaint
import com.bytedance.edu.pony.course.mapv2.common.getTopBigNodeAndBottomSmallNodePathMid
import com.bytedance.edu.pony.utils.ui.UiUtil

class ChoiceDottedPathView : View {

    /**
     * Edge lines sit extraSpace / 2 inside the top and bottom edges, and far-away and entry
     * segments end or start at those same Y values.
     */
    private val extraSpace = resources.getDimension(R.dimen.lesson_map_upper_lower_extra_space)
    private val lineWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    private val space = resources.getDimension(R.dimen.lesson_map_space)
    private val halfSpace = resources.getDimension(R.dimen.lesson_map_half_space)

    /**
     * computeWidth falls back to this plus two spaces when the text is narrower.
     */
    private val pathMinWidth =
        resources.getDimension(R.dimen.lesson_map_choice_dotted_min_width)  // 路径最小宽度
    /**
     * Arrow tips are pulled 1dp in from the right edge or the start Y so they stay inside the
     * view.
     */
    private val dp1 = UiUtil.dp2px(1F).toFloat()                                     // 1dp

    /**
     * Set only by setData; buildPath and computeWidth check isInitialized, and every other reader
     * is reached only through buildPath after that check.
     */
    private lateinit var data: ConnectChoiceItemData
    /**
     * These three Y values come from setData, and getInterval, getOtherSideY and getStartY derive
     * every row position from them.
     */
    private var topAreaMidY: Float = 0F
    private var midAreaMidY: Float = 0F
    private var bottomAreaMidY: Float = 0F

    /**
     * Used only to measure labels in computeWidth; onDraw never draws text.
     */
    private val textPaint = Paint()
    private val effectPaint = getEffectPaint(context)
    private val arrowPaint = getArrowPaint()
    private val dottedPath = Path()
    private val arrowPath = Path()

    // 当前节点路径绘制
    private val currentPathHandler = CurrentPathHandler()

    // 进入Path绘制
    private val enterPathHandler = EnterPathHandler()

    /**
     * All three constructors configure textPaint identically, so measurements do not depend on
     * which one inflated the view.
     */
    constructor(context: Context?) : super(context) {
        textPaint.isAntiAlias = true
        textPaint.color = resources.getColor(R.color.F1, null)
        textPaint.textSize = resources.getDimension(R.dimen.lesson_map_choice_text_size)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        textPaint.isAntiAlias = true
        textPaint.color = resources.getColor(R.color.F1, null)
        textPaint.textSize = resources.getDimension(R.dimen.lesson_map_choice_text_size)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        textPaint.isAntiAlias = true
        textPaint.color = resources.getColor(R.color.F1, null)
        textPaint.textSize = resources.getDimension(R.dimen.lesson_map_choice_text_size)
    }

    private fun buildPath() {

        // Before setData there is nothing to build, and the paths keep whatever they already hold.
        if (!this::data.isInitialized) return

        // onLayout can run many times, so without these resets segments from earlier layouts would
        // pile up.
        dottedPath.reset()
        arrowPath.reset()

        if (needUpperLine()) {
            dottedPath.moveTo(0F, extraSpace / 2F)
            dottedPath.lineTo(width.toFloat(), extraSpace / 2F)
        }

        if (needLowerLine()) {
            dottedPath.moveTo(0F, height - extraSpace / 2F)
            dottedPath.lineTo(width.toFloat(), height - extraSpace / 2F)
        }

        currentPathHandler.buildCurrentPath()
        enterPathHandler.buildEnterPath()

    }

    fun setData(
        data: ConnectChoiceItemData,
        topAreaMidY: Float,
        midAreaMidY: Float,
        bottomAreaMidY: Float
    ) {
        this.data = data
        this.topAreaMidY = topAreaMidY
        this.midAreaMidY = midAreaMidY
        this.bottomAreaMidY = bottomAreaMidY
        // The width depends on the new labels, so a layout pass is needed; it runs onMeasure and
        // then onLayout, which rebuilds the paths.
        requestLayout()
    }

    /**
     * 宽度由需要展示的内容决定
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure fixes measuredHeight from the spec, and only the width is replaced
        // afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(computeWidth(), measuredHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        buildPath()
    }

    /**
     * Example with pathMinWidth 40 and space 8: a 100px label gives 100 + 32 = 132, and a 30px
     * label gives 40 + 16 = 56. The minimum case adds two spaces, while the normal case adds four.
     */
    private fun computeWidth(): Int {
        val defaultMinWidth = pathMinWidth + space * 2
        if (!this::data.isInitialized) return defaultMinWidth.toInt()
        val width = if (data.otherOptionNameList.isNotEmpty()) {
            val textIndexMeasureWidth = textPaint.measureText(data.choiceName)
            // maxOf throws on an empty list, which the isNotEmpty check above rules out.
            val textMaxMeasureWidth = data.otherOptionNameList.maxOf {
                textPaint.measureText(it)
            }
            Math.max(textIndexMeasureWidth, textMaxMeasureWidth)
        } else {
            textPaint.measureText(data.choiceName)
        }

        // 太短的情况返回minWidth
        // 文本两侧各留两个space
        if (width < pathMinWidth)
            return defaultMinWidth.toInt()
        return (width + space * 4).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Arrows are drawn second so they sit on top of the dotted lines.
        canvas.drawPath(dottedPath, effectPaint)
        canvas.drawPath(arrowPath, arrowPaint)
    }

    // 可选项之间的间隔
    private fun getInterval(): Float {
        // The step is a quarter of the top-to-bottom distance, negated when from is 2. With top 20
        // and bottom 100, from 2 steps by -20 (rows 80, 60 up from the bottom), and from 4 steps
        // by +20 (rows 40, 60 down from the top). Any other from value uses the positive step.
        return (bottomAreaMidY - topAreaMidY) / 4F * (if (data.from == 2) -1 else 1)
    }

    // 对侧Y值
    private fun getOtherSideY(): Float {
        // Rows are counted from this Y; from values other than 2 or 4 give 0.
        return when (data.from) {
            2 -> {
                bottomAreaMidY
            }
            4 -> {
                topAreaMidY
            }
            else -> {
                0F
            }
        }
    }

    // 起始Y值
    private fun getStartY(): Float {
        // The start is moved half a line width toward the inside, so the stroke lines up with the
        // given mid Y rather than overhanging it.
        return when {
            data.from == 2 -> {
                topAreaMidY + lineWidth / 2F
            }
            data.from == 4 -> {
                bottomAreaMidY - lineWidth / 2F
            }
            else -> {
                0F
            }
        }
    }

    /**
     * Besides the explicit flag, from 4 with a 7 in currentPath and a non-empty enterRightPath
     * also gets the top edge line, and needLineToEnd then stops the far-away connector short of
     * the right edge.
     */
    private fun needUpperLine(): Boolean {
        return if (data.hasUpperLine) {
            true
        } else if (data.from == 4 &&
            data.currentPath.contains(7) &&
            data.enterRightPath.isNotEmpty()
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Mirror of needUpperLine for the bottom edge when from is 2.
     */
    private fun needLowerLine(): Boolean {
        return if (data.hasLowerLine) {
            true
        } else if (data.from == 2 &&
            data.currentPath.contains(7) &&
            data.enterRightPath.isNotEmpty()
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Builds the item's own connector, choosing one shape from data.isLock, data.from and the
     * first element of currentPath. Every unlocked shape starts with the same trunk from
     * currentPathInitMove.
     */
    inner class CurrentPathHandler {

        // 水平方向绘制
        private fun buildHorizontalLinePath(startY: Float, needRepeat: Int, endX: Float) {
            // Each row is a separate moveTo/lineTo from x = space to endX at startY + index *
            // interval; a count of zero or less adds nothing.
            for (index in 0 until needRepeat) {
                dottedPath.moveTo(space, startY + getInterval() * index)
                dottedPath.lineTo(endX, startY + getInterval() * index)
            }
        }

        // [
        private fun buildOtherSidePath() {
            // Extends the trunk to the right edge with an arrow. With n options it adds rows
            // 1..n-2, then a right-hand vertical from the other side down to row n-1 and back left
            // to space. Example: n = 4, other side 100, interval -20 gives rows at 80 and 60, then
            // a vertical from 100 to 40 and a line left at 40.
            currentPathInitMove()
            dottedPath.lineTo(width - dp1, getOtherSideY())
            arrowPath.addPath(getArrowPath(width - dp1, getOtherSideY(), 3))

            if (data.otherOptionNameList.size == 1) return
            // <
            if (data.otherOptionNameList.size > 2) {
                buildHorizontalLinePath(
                    getOtherSideY() + getInterval(),
                    data.otherOptionNameList.size - 2,
                    width - space
                )
            }
            // -
            val lineY = getOtherSideY() + getInterval() * (data.otherOptionNameList.size - 1)
            dottedPath.moveTo(width - space, getOtherSideY())
            dottedPath.lineTo(width - space, lineY)
            dottedPath.lineTo(space, lineY)
        }

        // ]
        private fun buildBackPath(startY: Float, direction: Int) {
            // Goes from the trunk's right end back up or down to startY at x = width - space with
            // an arrow, then adds rows 1..n-1.
            currentPathInitMove()
            dottedPath.lineTo(width - space, startY)
            arrowPath.addPath(getArrowPath(width - space, startY, direction))
            if (data.otherOptionNameList.size <= 1) return
            // <
            val needRepeat = data.otherOptionNameList.size - 1
            buildHorizontalLinePath(
                getOtherSideY() + getInterval(),
                needRepeat,
                width - space
            )
        }

        // 末端连接
        private fun buildConnectFarAwayPath(endY: Float) {
            // With one option the right end of the trunk drops straight to endY. With more, rows
            // 1..n-2 are added, and row n-1 runs across to width - space and then turns to endY;
            // needLineToEnd decides whether it continues to the right edge.
            currentPathInitMove()
            if (data.otherOptionNameList.size == 1) {
                dottedPath.lineTo(width - space, endY)
                if (needLineToEnd()) dottedPath.lineTo(width.toFloat(), endY)
                return
            }
            // <
            if (data.otherOptionNameList.size > 2) {
                buildHorizontalLinePath(
                    getOtherSideY() + getInterval(),
                    data.otherOptionNameList.size - 2,
                    width - space
                )
            }
            // -
            dottedPath.moveTo(
                space,
                getOtherSideY() + getInterval() * (data.otherOptionNameList.size - 1)
            )
            dottedPath.lineTo(
                width - space,
                getOtherSideY() + getInterval() * (data.otherOptionNameList.size - 1)
            )

            dottedPath.lineTo(width - space, endY)

            if (needLineToEnd()) dottedPath.lineTo(width.toFloat(), endY)
        }

        // }
        private fun buildConnectMidPath() {
            // Under three options the trunk turns to midAreaMidY and ends in an arrow, followed by
            // rows 1..n-1. With three it turns to midAreaMidY; with four or more it turns at row 3
            // and returns left. Both of those then add row 1 and a separate arrowed line from
            // space to the edge at midAreaMidY.
            currentPathInitMove()
            if (data.otherOptionNameList.size < 3) {
                dottedPath.lineTo(width - space, midAreaMidY)
                dottedPath.lineTo(width - dp1, midAreaMidY)
                arrowPath.addPath(getArrowPath(width - dp1, midAreaMidY, 3))
                // 其他内容
                buildHorizontalLinePath(
                    getOtherSideY() + getInterval(),
                    data.otherOptionNameList.size - 1,
                    width - space
                )
            } else {
                if (data.otherOptionNameList.size == 3) {
                    dottedPath.lineTo(width - space, midAreaMidY)
                } else {
                    // -
                    dottedPath.lineTo(width - space, getOtherSideY() + getInterval() * 3)
                    dottedPath.lineTo(space, getOtherSideY() + getInterval() * 3)
                }
                // <
                buildHorizontalLinePath(getOtherSideY() + getInterval(), 1, width - space)
                dottedPath.moveTo(space, midAreaMidY)
                dottedPath.lineTo(width - dp1, midAreaMidY)
                arrowPath.addPath(getArrowPath(width - dp1, midAreaMidY, 3))
            }
        }

        // LOCK =
        private fun handleLockPath() {
            // Locked items get no arrow and stop at the horizontal centre. The vertical runs from
            // the start to the other side, then across to width / 2, with rows 1..n-1 also ending
            // at width / 2.
            if (data.otherOptionNameList.isEmpty()) return
            // <
            if (data.otherOptionNameList.size > 1) {
                buildHorizontalLinePath(
                    getOtherSideY() + getInterval(),
                    data.otherOptionNameList.size - 1,
                    width / 2F
                )
            }
            // -
            dottedPath.moveTo(space, getStartY())
            dottedPath.lineTo(space, getOtherSideY())
            dottedPath.lineTo(width / 2F, getOtherSideY())
        }

        /**
         * The shared trunk is a vertical at x = space from the start Y to the other side, then a
         * horizontal to width - space.
         */
        private fun currentPathInitMove() {
            dottedPath.moveTo(space, this@ChoiceDottedPathView.getStartY())
            dottedPath.lineTo(space, this@ChoiceDottedPathView.getOtherSideY())
            dottedPath.lineTo(width - space, this@ChoiceDottedPathView.getOtherSideY())
        }

        /**
         * Extending to the full width is skipped when an edge line already spans the full width at
         * that Y, since buildConnectFarAwayPath targets exactly the edge-line Y.
         */
        private fun needLineToEnd(): Boolean {
            return if (data.from == 2) {
                !needLowerLine()
            } else if (data.from == 4) {
                !needUpperLine()
            } else {
                false
            }
        }

        fun buildCurrentPath() {
            // Lock is checked before the emptiness test, so a locked item with options draws even
            // when currentPath is empty.
            if (data.isLock) {
                handleLockPath()
                return
            }
            if (data.otherOptionNameList.isEmpty() || data.currentPath.isEmpty()) return
            // Only the first element matters. Values other than 0, 1, 2 and 7 draw nothing, and
            // cases 0, 2 and 7 draw nothing for from values other than 2 or 4; case 1 ignores
            // from.
            when (data.currentPath.first()) {
                0 -> {
                    if (data.from == 2) {
                        // The dp1 offset goes downward for from 2 and upward for from 4, so the
                        // arrow tip stops just inside the start line.
                        buildBackPath(getStartY() + dp1, 1)
                    } else if (data.from == 4) {
                        buildOtherSidePath()
                    }
                }
                1 -> {
                    buildConnectMidPath()
                }
                2 -> {
                    if (data.from == 2) {
                        buildOtherSidePath()
                    } else if (data.from == 4) {
                        buildBackPath(getStartY() - dp1, 4)
                    }
                }
                7 -> {
                    if (data.from == 2) {
                        buildConnectFarAwayPath(height - extraSpace / 2F)

                    } else if (data.from == 4) {
                        buildConnectFarAwayPath(extraSpace / 2F)
                    }
                }
            }
        }
    }

    /**
     * Adds incoming segments from the left edge for each entry of enterLeftPath and
     * enterRightPath, after the current path has been built; duplicate entries add overlapping
     * segments.
     */
    inner class EnterPathHandler {
        fun buildEnterPath() {
            buildLeftPath()
            buildRightPath()
        }

        private fun buildLeftPath() {
            // 5 and 6 choose which shared helper computes the end Y; the start Y is the edge-line
            // Y on the side picked by from.
            data.enterLeftPath.forEach {
                when (it) {
                    5 -> {
                        if (data.from == 2) {
                            buildLeftConnectPath(
                                height - extraSpace / 2F,
                                getTopBigNodeAndBottomSmallNodePathMid(
                                    context,
                                    topAreaMidY,
                                    bottomAreaMidY
                                )
                            )
                        } else if (data.from == 4) {
                            buildLeftConnectPath(
                                extraSpace / 2F,
                                getTopBigNodeAndBottomSmallNodePathMid(
                                    context,
                                    topAreaMidY,
                                    bottomAreaMidY
                                )
                            )
                        }
                    }
                    6 -> {
                        if (data.from == 2) {
                            buildLeftConnectPath(
                                height - extraSpace / 2F,
                                getBottomBigNodeAndTopSmallNodePathMid(
                                    context,
                                    topAreaMidY,
                                    bottomAreaMidY
                                )
                            )
                        } else if (data.from == 4) {
                            buildLeftConnectPath(
                                extraSpace / 2F,
                                getBottomBigNodeAndTopSmallNodePathMid(
                                    context,
                                    topAreaMidY,
                                    bottomAreaMidY
                                )
                            )
                        }
                    }
                }
            }
        }

        /**
         * A bracket at x = halfSpace: in from the left edge at startY, along to endY and back out
         * to the left edge.
         */
        private fun buildLeftConnectPath(startY: Float, endY: Float) {
            dottedPath.moveTo(0F, startY)
            dottedPath.lineTo(halfSpace, startY)
            dottedPath.lineTo(halfSpace, endY)
            dottedPath.lineTo(0F, endY)
        }

        /**
         * 0 is drawn only for from 2 and 2 only for from 4; 1 is drawn for both.
         */
        private fun buildRightPath() {
            data.enterRightPath.forEach {
                when (it) {
                    0 -> {
                        if (data.from == 2) {
                            buildBackPath(
                                height - extraSpace / 2F,
                                getStartY() + dp1,
                                1
                            )
                        }
                    }

                    1 -> {
                        if (data.from == 2) {
                            buildConnectToMid(height - extraSpace / 2F)
                        } else if (data.from == 4) {
                            buildConnectToMid(extraSpace / 2F)
                        }
                    }
                    2 -> {
                        if (data.from == 4) {
                            buildBackPath(
                                extraSpace / 2F,
                                getStartY() - dp1,
                                4
                            )
                        }
                    }
                }
            }
        }

        /**
         * Unlike CurrentPathHandler.buildBackPath, this starts at the left edge on the edge-line Y
         * and turns at width - halfSpace before its arrow.
         */
        private fun buildBackPath(startY: Float, endY: Float, direction: Int) {
            dottedPath.moveTo(0F, startY)
            dottedPath.lineTo(width - halfSpace, startY)
            dottedPath.lineTo(width - halfSpace, endY)
            arrowPath.addPath(getArrowPath(width - halfSpace, endY, direction))
        }

        private fun buildConnectToMid(startY: Float) {
            // Runs from the left edge at startY to width - halfSpace, then turns to midAreaMidY.
            dottedPath.moveTo(0F, startY)
            dottedPath.lineTo(width - halfSpace, startY)
            dottedPath.lineTo(width - halfSpace, midAreaMidY)
            // When currentPath starts with 1 and the item is unlocked with options, the mid
            // segment and its arrow are left out here. buildConnectMidPath then ends a segment at
            // the same point with the same arrow.
            if (data.isLock || data.otherOptionNameList.isEmpty() || data.currentPath.firstOrNull() != 1) {
                dottedPath.lineTo(width - dp1, midAreaMidY)
                arrowPath.addPath(getArrowPath(width - dp1, midAreaMidY, 3))
            }
        }
    }

}
