/*
 * Draws a map item's connector lines and their arrowheads from a ConnectNoChoiceItemData and three
 * vertical anchor positions. setData stores the anchors. Once the view has a size, it rebuilds two
 * Path objects (lines and arrows) and invalidates; onDraw then strokes both. buildPath adds
 * optional full-width horizontal lines near the top and bottom edges. It then walks the leftPath
 * and rightPath codes, and each code's segment begins with a stub from initMove chosen by
 * data.from.
 */
package com.bytedance.edu.pony.course.mapv1.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.bytedance.edu.pony.course.R
import com.bytedance.edu.pony.course.mapv1.common.getArrowPaint
import com.bytedance.edu.pony.course.mapv1.common.getArrowPath
import com.bytedance.edu.pony.course.mapv1.common.getEffectPaint
import com.bytedance.edu.pony.utils.ui.UiUtil

class NoChoiceDottedPathView : View {
    /**
     * These anchors are in this view's coordinates and stay 0 until setData runs.
     */
    private var midX: Float = 0f
    private var topAreaMidY: Float = 0f
    private var midAreaMidY: Float = 0f
    private var bottomAreaMidY: Float = 0f
    private val paint: Paint = getEffectPaint(context)
    private val path = Path()
    private val arrowPath = Path()
    private val arrowPaint: Paint = getArrowPaint()
    /**
     * The upper line sits extraSpace/2 below the top edge, and the lower line sits extraSpace/2
     * above the bottom edge.
     */
    private val extraSpace = resources.getDimension(R.dimen.lesson_map_upper_lower_extra_space)
    private val lineWidth = resources.getDimension(R.dimen.lesson_map_path_width)
    private val dp1 = UiUtil.dp2px(1f).toFloat()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setData(data: ConnectNoChoiceItemData, midX: Float, topAreaMidY: Float, midAreaMidY: Float, bottomAreaMidY: Float) {
        this.midX = midX
        this.topAreaMidY = topAreaMidY
        this.midAreaMidY = midAreaMidY
        this.bottomAreaMidY = bottomAreaMidY
        // Segments use width and height, so building them before layout would collapse them at x
        // or y 0; the posted retry keeps reposting until the view is sized.
        if (width > 0 && height > 0) {
            buildPath(data)
            invalidate()
        } else {
            // Not laid out yet: retry once the view has a size
            post(object : Runnable {
                override fun run() {
                    setData(data, midX, topAreaMidY, midAreaMidY, bottomAreaMidY)
                }
            })
        }
    }

    private fun buildPath(data: ConnectNoChoiceItemData) {
        // Resetting lets a re-bind replace the old segments instead of adding to them.
        path.reset()
        arrowPath.reset()
        // For example, with height 100 and extraSpace 20, the upper line is at y=10 and the lower
        // line at y=90.
        if (data.hasUpperLine) {
            path.moveTo(0f, extraSpace / 2f)
            path.lineTo(width.toFloat(), extraSpace / 2f)
        }
        if (data.hasLowerLine) {
            path.moveTo(0f, height - extraSpace / 2f)
            path.lineTo(width.toFloat(), height - extraSpace / 2f)
        }
        handleLeftPath(data)
        handleRightPath(data)
    }

    private fun handleLeftPath(data: ConnectNoChoiceItemData) {
        // Codes not listed in the when are ignored, and a repeated code draws its segment again;
        // code 1 ends its arrow 1dp inside the left edge.
        data.leftPath.forEach {
            when (it) {
                1 -> {
                    handleConnectMidNode(data, dp1, 2)
                }
                3 -> {
                    // For example, topAreaMidY 40 and midAreaMidY 120 give a turn at y=80.
                    handleConnectNodePathMid(data, (topAreaMidY + midAreaMidY) / 2f)
                }
                4 -> {
                    handleConnectNodePathMid(data, (midAreaMidY + bottomAreaMidY) / 2f)
                }
            }
        }
    }

    /**
     * Runs from the initMove stub to (midX, midY), then left to x=0, and adds no arrow.
     */
    private fun handleConnectNodePathMid(data: ConnectNoChoiceItemData, midY: Float) {
        initMove(data)
        path.lineTo(midX, midY)
        path.lineTo(0f, midY)
    }

    private fun handleRightPath(data: ConnectNoChoiceItemData) {
        data.rightPath.forEach {
            when (it) {
                0 -> {    // 连接顶部上个节点
                    handleConnectTopNode(data)
                }
                1 -> {    // 连接下一个区域的第一个节点
                    // The arrow ends 1dp inside the right edge at the middle anchor.
                    handleConnectMidNode(data, width - dp1, 3)
                }
                2 -> {
                    handleConnectBottomNode(data)
                }
            }
        }
    }

    private fun handleConnectTopNode(data: ConnectNoChoiceItemData) {
        initMove(data)
        // Only from==2 adds this segment and its arrow; otherwise only initMove's stub (if any) is
        // drawn.
        if (data.from == 2) {
            // The end stops lineWidth/2 + 1dp below topAreaMidY; for example, lineWidth 4 and dp1
            // 3 give topAreaMidY + 5.
            path.lineTo(midX, topAreaMidY + lineWidth / 2f + dp1)
            arrowPath.addPath(getArrowPath(midX, topAreaMidY + lineWidth / 2f + dp1, 1))
        }
    }

    private fun handleConnectBottomNode(data: ConnectNoChoiceItemData) {
        initMove(data)
        if (data.from == 4) {
            // This mirrors the top case: the end stops lineWidth/2 + 1dp above bottomAreaMidY.
            path.lineTo(midX, bottomAreaMidY - lineWidth / 2f - dp1)
            arrowPath.addPath(getArrowPath(midX, bottomAreaMidY - lineWidth / 2f - dp1, 4))
        }
    }

    /**
     * The parameter midX shadows the field: this.midX is the x of the vertical run, and the
     * parameter is where the horizontal run and its arrow end.
     */
    private fun handleConnectMidNode(data: ConnectNoChoiceItemData, midX: Float, direction: Int) {
        initMove(data)
        path.lineTo(this.midX, midAreaMidY)
        path.lineTo(midX, midAreaMidY)
        arrowPath.addPath(getArrowPath(midX, midAreaMidY, direction))
    }

    /**
     * from==2 starts on the lower line and from==4 on the upper line, each running to midX; for
     * any other value nothing is added, so the next lineTo continues from wherever the path
     * currently ends.
     */
    private fun initMove(data: ConnectNoChoiceItemData) {
        if (data.from == 2) {
            path.moveTo(0f, height - extraSpace / 2f)
            path.lineTo(midX, height - extraSpace / 2f)
        } else if (data.from == 4) {
            path.moveTo(0f, extraSpace / 2f)
            path.lineTo(midX, extraSpace / 2f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Lines are drawn first so the arrows paint over them.
        canvas.drawPath(path, paint)
        canvas.drawPath(arrowPath, arrowPaint)
    }
}
