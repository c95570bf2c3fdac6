/*
 * Draws one connector shape chosen by type, either a gradient-stroked line or corner path, or a
 * dotted straight line or rounded-rectangle outline, optionally with a direction arrow. The path,
 * paint and arrow bounds are built only in onSizeChanged and read unchanged by onDraw. So type,
 * paintWidth, startColor, endColor and needDrawArrow must be set before the view gets its size,
 * and later changes show only after another size change. Each method first calls PatchProxy.proxy
 * and returns early if the result isSupported.
 */
package com.bytedance.edu.pony.course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Stroke style and anti-aliasing are set by every constructor. Stroke width and shader are set
 * only by configPathPaint, and the dash effect only by configDottedPaint.
 */
class PathView : View {
    enum class TYPE {
        NONE,
        PATH_VERTICAL_LINE,
        PATH_LEFT_TO_MID,
        PATH_MID_TO_LEFT,
        DOTTED_PATH_HORIZONTAL_LINE,
        DOTTED_PATH_LEFT_TOP_ROUND_RECT,
        DOTTED_PATH_LEFT_BOTTOM_ROUND_RECT,
        DOTTED_PATH_LEFT_ROUND_RECT
    }

    private val paint = Paint()
    private val path = Path()
    /**
     * Assigning a type does not rebuild the path or invalidate the view, because only
     * onSizeChanged reads it.
     */
    var type = TYPE.NONE
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1837).isSupported) {
                return
            }
            field = value
        }
    var paintWidth = 0f
    var startColor = Color.TRANSPARENT
    var endColor = Color.TRANSPARENT
    /**
     * Eight values give an x and a y radius for each of the four corners, so addRoundRect rounds
     * every corner by 10dp.
     */
    private val radius10dp = FloatArray(8).apply {
        fill(UiUtil.dp2px(10f).toFloat())
    }
    var needDrawArrow = false
    /**
     * The arrow is drawn only when needDrawArrow is set and both arrowDrawable and arrowRect are
     * non-null. Both are filled only for the three solid-path types.
     */
    private var arrowRect: Rect? = null
    private var arrowDrawable: Drawable? = null

    constructor(context: Context) : super(context) {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 1842).isSupported) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // NONE leaves the path empty, so onDraw strokes nothing. The horizontal dotted line
        // offsets each dot by half the stroke width along the line, while the round-rect types
        // stamp dots centred on the path.
        when (type) {
            TYPE.NONE -> {
            }
            TYPE.PATH_VERTICAL_LINE -> {
                configPathPaint()
                configVerticalLinePath()
            }
            TYPE.PATH_LEFT_TO_MID -> {
                configPathPaint()
                configLeftToMidPath()
            }
            TYPE.PATH_MID_TO_LEFT -> {
                configPathPaint()
                configMidToLeftPath()
            }
            TYPE.DOTTED_PATH_HORIZONTAL_LINE -> {
                configDottedPaint(paintWidth / 2)
                configHorizontalLinePath()
            }
            TYPE.DOTTED_PATH_LEFT_TOP_ROUND_RECT -> {
                configDottedPaint(0f)
                configLeftTopRoundRectPath()
            }
            TYPE.DOTTED_PATH_LEFT_BOTTOM_ROUND_RECT -> {
                configDottedPaint(0f)
                configLeftBottomRoundRectPath()
            }
            TYPE.DOTTED_PATH_LEFT_ROUND_RECT -> {
                configDottedPaint(0f)
                configLeftRoundRectPath()
            }
        }
        // The arrow is placed on each solid path's visible run. For the two bend paths this is the
        // horizontal run at y = 20dp, and for the vertical line it is the midpoint. Types without
        // a case get no arrow.
        if (needDrawArrow) {
            when (type) {
                TYPE.PATH_LEFT_TO_MID -> {
                    arrowDrawable = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.course_ic_plan_right_arrow,
                        null
                    )
                    val arrowWidth = UiUtil.dp2px(12f)
                    val arrowHeight = UiUtil.dp2px(6f)
                    // At density 2, with width 200px, this gives a 24x12 arrow with top = 40 - 6 =
                    // 34 and left = 100 - 12 = 88, so Rect(88, 34, 112, 46) is centred on the run
                    // at y = 40.
                    val top = (UiUtil.dp2px(20f) - arrowHeight / 2f).toInt()
                    val left = (width / 2f - arrowWidth / 2f).toInt()

                    arrowRect = Rect(left, top, left + arrowWidth, top + arrowHeight)
                }
                TYPE.PATH_MID_TO_LEFT -> {
                    arrowDrawable = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.course_ic_plan_left_arrow,
                        null
                    )
                    val arrowWidth = UiUtil.dp2px(12f)
                    val arrowHeight = UiUtil.dp2px(6f)
                    val top = (UiUtil.dp2px(20f) - arrowHeight / 2f).toInt()
                    val left = (width / 2f - arrowWidth / 2f).toInt()

                    arrowRect = Rect(left, top, left + arrowWidth, top + arrowHeight)
                }
                TYPE.PATH_VERTICAL_LINE -> {
                    arrowDrawable = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.course_ic_plan_down_arrow,
                        null
                    )
                    val arrowWidth = UiUtil.dp2px(6f)
                    val arrowHeight = UiUtil.dp2px(12f)
                    val top = (h / 2 - arrowHeight / 2)
                    // Centres the arrow on x = paintWidth/2. The line is stroked at width/2, so
                    // the two meet when the view is exactly paintWidth wide.
                    val left = ((paintWidth - arrowWidth) / 2).toInt()

                    arrowRect = Rect(left, top, left + arrowWidth, top + arrowHeight)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Traces down the left stroke centre and turns a 10dp bottom-left corner into a horizontal run
     * at y = 20dp. It then crosses to a corner that turns down along the right edge and ends at
     * the bottom. The run's y equals 2 × radius, which is where the arrow is placed. Each arcTo
     * with forceMoveTo false joins the current point to the arc start with a straight line.
     */
    private fun configLeftToMidPath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1834).isSupported) {
            return
        }
        path.reset()
        path.moveTo(paintWidth / 2, 0f)
        val radius = UiUtil.dp2px(10f)
        val left = paintWidth / 2
        val top = 0f
        val right = left + radius * 2f
        val bottom = top + radius * 2f
        // Start angle 180 is the oval's leftmost point. A sweep of -90 ends at its bottom point
        // (left + r, 2r).
        path.arcTo(left, top, right, bottom, 180f, -90f, false)

        val left2 = width - radius * 2f - paintWidth / 2
        val top2 = UiUtil.dp2px(20f) + 0f
        val right2 = left2 + radius * 2f
        val bottom2 = top2 + radius * 2f
        // Angle 270 is the top of the second oval, at y = 20dp. The sweep of 90 ends at its right
        // point, x = width - paintWidth/2.
        path.arcTo(left2, top2, right2, bottom2, 270f, 90f, false)
        path.lineTo(width - paintWidth / 2, height.toFloat())
    }

    /**
     * The mirror of configLeftToMidPath. It starts at the right stroke centre, runs horizontally
     * at y = 20dp toward the left, and descends along x = paintWidth/2 to the bottom.
     */
    private fun configMidToLeftPath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1831).isSupported) {
            return
        }
        path.reset()
        path.moveTo(width - paintWidth / 2, 0f)
        val radius = UiUtil.dp2px(10f)
        val right = width.toFloat()
        val left = right - radius * 2f - paintWidth / 2
        val top = 0f + 0f
        val right2 = right - paintWidth / 2
        val bottom = top + radius * 2f
        path.arcTo(left, top, right2, bottom, 0f, 90f, false)

        val left2 = paintWidth / 2
        val top2 = UiUtil.dp2px(20f) + 0f
        val right3 = left2 + radius * 2f
        val bottom2 = top2 + radius * 2f
        path.arcTo(left2, top2, right3, bottom2, 270f, -90f, false)
        path.lineTo(paintWidth / 2, height.toFloat())
    }

    /**
     * Stamps a circle with diameter paintWidth every paintWidth + 10 pixels along the path. For
     * example, paintWidth 4 gives 4px dots with 10px gaps. centerX shifts each stamp along the
     * path direction. This replaces the path effect and colour but leaves the stroke width and any
     * shader from an earlier configPathPaint in place.
     */
    private fun configDottedPaint(
        centerX: Float,
    ) {
        if (PatchProxy.proxy(arrayOf(centerX), this, changeQuickRedirect, false, 1835).isSupported) {
            return
        }
        val shape = Path()
        shape.addCircle(centerX, 0f, paintWidth / 2f, Path.Direction.CCW)
        val pathEffect = PathDashPathEffect(
            shape,
            paintWidth + 10,
            0f,
            PathDashPathEffect.Style.TRANSLATE
        )
        paint.pathEffect = pathEffect
        paint.color = Color.parseColor("#669DA9BF")
    }

    private fun configPathPaint() {

        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1839).isSupported) {
            return
        }
        // The gradient runs vertically over the full view height from startColor to endColor.
        // Because it spans the whole height, MIRROR repetition never appears inside the view.
        val linearGradient = LinearGradient(
            0f, 0f,
            0f, height.toFloat(), startColor,
            endColor, Shader.TileMode.MIRROR
        )
        paint.strokeWidth = paintWidth
        paint.shader = linearGradient
    }

    public override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 1843).isSupported) {
            return
        }
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
        if (needDrawArrow) {
            arrowDrawable?.run {
                // A null arrowRect returns from onDraw itself, since run is inline, after the path
                // has already been drawn.
                this.bounds = arrowRect ?: return
                draw(canvas)
            }
        }
    }

    private fun configLeftRoundRectPath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1840).isSupported) {
            return
        }
        path.reset()
        // The right edge lies at twice the view width, so the right side falls outside the view.
        // Only the left edge, the top and bottom runs and the two left corners show. The inset of
        // paintWidth/2 keeps the stroke inside the left, top and bottom edges.
        path.addRoundRect(
            paintWidth / 2,
            paintWidth / 2,
            width * 2f - paintWidth / 2,
            height - paintWidth / 2,
            radius10dp,
            Path.Direction.CW
        )
    }

    private fun configLeftTopRoundRectPath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1841).isSupported) {
            return
        }
        path.reset()
        // The right and bottom edges lie at twice the view size, so only the top-left corner with
        // its left and top runs shows.
        path.addRoundRect(
            paintWidth / 2,
            paintWidth / 2,
            width * 2f - paintWidth / 2,
            height * 2f - paintWidth / 2,
            radius10dp,
            Path.Direction.CW
        )
    }

    private fun configLeftBottomRoundRectPath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1833).isSupported) {
            return
        }
        path.reset()
        // The top edge starts at -height, so only the bottom-left corner with its left and bottom
        // runs shows. The counter-clockwise direction sets where along the outline the dots begin
        // and the order they are laid in.
        path.addRoundRect(
            paintWidth / 2,
            -height.toFloat() + paintWidth / 2,
            width * 2f - paintWidth / 2,
            height - paintWidth / 2,
            radius10dp,
            Path.Direction.CCW
        )
    }

    /**
     * 垂直的直线
     */
    private fun configVerticalLinePath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1838).isSupported) {
            return
        }
        path.reset()
        // Stroked at the horizontal centre from top to bottom. The gradient from configPathPaint
        // therefore changes colour along the line's length.
        path.moveTo(width / 2f, 0f)
        path.lineTo(width / 2f, height.toFloat())
    }

    /**
     * 水平的直线
     */
    private fun configHorizontalLinePath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1832).isSupported) {
            return
        }
        path.reset()
        // Runs across the full width at half the height. Dots start at x = 0, offset by the
        // centerX passed to configDottedPaint.
        path.moveTo(0f, height / 2f)
        path.lineTo(width.toFloat(), height / 2f)
    }

    companion object {
        /**
         * Passed as an argument to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
