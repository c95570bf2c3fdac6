/*
 * The sc_ attributes are read once into fields; modify overwrites some of them, and apply turns
 * the fields into the view's background each time a host view is measured. A GradientDrawable
 * carries the fill or gradient, the shape, the corners and the stroke. When a blur radius is set,
 * that drawable becomes the top layer of a LayerDrawable, and a ShadowRoundRectDrawable under it
 * paints the shadow. Both layers are inset by the room the shadow needs. All the drawables are
 * created once and reconfigured on each apply.
 */
package com.edu.venus

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.example.venus.R

/**
 * The shape, gradient, stroke, corner and shadow background that ShapeLinearLayout draws, for
 * views of other kinds (ShapeButton, ShapeConstraintLayout). Reads the same sc_ attributes and
 * follows the same rules: a value of 0 (colours, cornerPosition) or -1 (widths, radius) given to
 * modify keeps the current value, and apply rebuilds the background from the fields.
 */
internal class ShapeBackground(private val view: View, context: Context, attrs: AttributeSet?) {

    /**
     * The same instance is reused on every apply, either as the background itself or as the shape
     * layer of the shadow stack.
     */
    private val gradientDrawable = GradientDrawable()
    /**
     * Built only when a shadow is first needed. Its empty radii array is replaced in apply before
     * the drawable is ever set as a background.
     */
    private val shadowDrawable by lazy(LazyThreadSafetyMode.NONE) {
        ShadowRoundRectDrawable(ShadowRoundRectDrawable.Params(floatArrayOf()))
    }
    /**
     * The shadow is at index 0, under the shape at index 1. Both layers get the same inset, so
     * their bounds match and the blur spills into the inset room.
     */
    private val shadowLayerDrawable by lazy(LazyThreadSafetyMode.NONE) {
        LayerDrawable(arrayOf<Drawable>(shadowDrawable, gradientDrawable))
    }
    /**
     * Only handed to setLayerType below; nothing here configures it.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var shapeMode = 0
    var fillColor = 0
    var strokeColor = 0
    var strokeWidth = 0
    var cornerRadius = 0
    private var topLeftRadius = 0
    private var topRightRadius = 0
    private var bottomRightRadius = 0
    private var bottomLeftRadius = 0
    /**
     * The value -1 selects all corners; any other value is a bit set read by cornerRadii.
     */
    private var cornerPosition = -1
    private var startColor = 0
    private var midColor = 0
    private var endColor = 0
    private var orientation = 0
    private var shadowColor = 0
    private var excludeDx = false
    private var excludeLeft = false
    private var excludeRight = false
    private var excludeTop = false
    private var excludeBottom = false
    private var shadowDx = 0
    private var shadowDy = 0
    private var shadowBlurRadius = 0

    init {
        // Every host view reads the ShapeConstraintLayout styleable, so ShapeButton uses the same
        // attribute names. The array is recycled after all values are copied.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout)
        shapeMode = typedArray.getInt(R.styleable.ShapeConstraintLayout_sc_shapeMode, 0)
        fillColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_fillColor, Color.WHITE)
        strokeColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_strokeColor, 0)
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_strokeWidth, 0)
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_cornerRadius, 0)
        topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_topLeftRadius, 0)
        topRightRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_topRightRadius, 0)
        bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_bottomRightRadius, 0)
        bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_bottomLeftRadius, 0)
        cornerPosition = typedArray.getInt(R.styleable.ShapeConstraintLayout_sc_cornerPosition, -1)
        startColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_startColor, Color.WHITE)
        midColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_midColor, Color.WHITE)
        endColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_endColor, Color.WHITE)
        orientation = typedArray.getInt(R.styleable.ShapeConstraintLayout_sc_orientation, 0)
        shadowColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_shadow_color, 0)
        excludeDx = typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_dx, false)
        excludeLeft = typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_left, false)
        excludeRight = typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_right, false)
        excludeTop = typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_top, false)
        excludeBottom = typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_bottom, false)
        shadowDx = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_shadow_dx, 0)
        shadowDy = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_shadow_dy, 0)
        shadowBlurRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_shadow_blur_radius, 0)
        typedArray.recycle()
    }

    /**
     * Sentinels mean "keep": 0 for colours and cornerPosition, -1 for widths and the radius, so a
     * colour of 0 cannot be set through this method. midColor, shapeMode and the shadow fields
     * cannot be changed here.
     */
    fun modify(
        fillColor: Int, startColor: Int, endColor: Int,
        strokeColor: Int, strokeWidth: Int, cornerRadius: Int, cornerPosition: Int
    ) {
        if (fillColor != 0) this.fillColor = fillColor
        if (startColor != 0) this.startColor = startColor
        if (endColor != 0) this.endColor = endColor
        if (strokeColor != 0) this.strokeColor = strokeColor
        if (strokeWidth != -1) this.strokeWidth = strokeWidth
        if (cornerRadius != -1) this.cornerRadius = cornerRadius
        if (cornerPosition != 0) this.cornerPosition = cornerPosition
        // apply is not called here. The change lands when the host's onMeasure calls apply after
        // this layout request.
        view.requestLayout()
    }

    fun apply() {
        val radii = cornerRadii()
        // Start and end both white (the defaults) mean a solid fill.
        if (startColor == Color.WHITE && endColor == Color.WHITE) {
            gradientDrawable.setColor(fillColor)
        } else {
            // A non-white mid colour gives a three-stop gradient; a white mid colour gives two
            // stops.
            gradientDrawable.colors = if (midColor != Color.WHITE) intArrayOf(startColor, midColor, endColor)
            else intArrayOf(startColor, endColor)
            // Each step moves the gradient's start 45 degrees clockwise from the top: 1 starts top
            // right, 4 starts at the bottom. Any other value, 0 included, runs top to bottom.
            gradientDrawable.orientation = when (orientation) {
                1 -> GradientDrawable.Orientation.TR_BL
                2 -> GradientDrawable.Orientation.RIGHT_LEFT
                3 -> GradientDrawable.Orientation.BR_TL
                4 -> GradientDrawable.Orientation.BOTTOM_TOP
                5 -> GradientDrawable.Orientation.BL_TR
                6 -> GradientDrawable.Orientation.LEFT_RIGHT
                7 -> GradientDrawable.Orientation.TL_BR
                else -> GradientDrawable.Orientation.TOP_BOTTOM
            }
        }
        gradientDrawable.shape = when (shapeMode) {
            1 -> GradientDrawable.OVAL
            2 -> GradientDrawable.LINE
            3 -> GradientDrawable.RING
            else -> GradientDrawable.RECTANGLE
        }
        // With -1 one uniform radius applies, and the per-corner array computed above is ignored.
        if (cornerPosition == -1) {
            gradientDrawable.cornerRadius = cornerRadius.toFloat()
        } else {
            gradientDrawable.cornerRadii = radii
        }
        // A zero width removes the stroke.
        gradientDrawable.setStroke(strokeWidth, strokeColor)
        // Without a blur radius the plain drawable replaces any earlier shadow stack as the
        // background.
        if (shadowBlurRadius > 0) {
            val params = shadowDrawable.params
            params.dx = shadowDx
            params.dy = shadowDy
            params.shadowColor = shadowColor
            params.shapeColor = fillColor
            params.shadowRadius = shadowBlurRadius
            params.excludeDx = excludeDx
            params.excludeLeft = excludeLeft
            params.excludeTop = excludeTop
            params.excludeRight = excludeRight
            params.excludeBottom = excludeBottom
            // The shadow follows the same corners: eight copies of cornerRadius when all corners
            // are selected, otherwise the per-corner array.
            params.outerRadii = if (cornerPosition == -1) FloatArray(8) { cornerRadius.toFloat() } else radii
            shadowDrawable.applyParam(params)
            // Blur 10 with dx 4 and dy 6 gives insets of left 6, top 4, right 14 and bottom 16. An
            // excluded side gets 0, and excludeDx treats dx as 0.
            shadowDrawable.applyLayerDrawableInset(0, shadowLayerDrawable)
            shadowDrawable.applyLayerDrawableInset(1, shadowLayerDrawable)
            // Before API 28 shadow layers are only drawn in software.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint)
            }
            view.background = shadowLayerDrawable
        } else {
            view.background = gradientDrawable
        }
    }

    /**
     * Corner flags: 1 top left, 2 top right, 4 bottom right, 8 bottom left; -1 means all. A
     * nonzero cornerRadius overrides every per-corner radius.
     */
    private fun cornerRadii(): FloatArray {
        // Holds an x and a y radius per corner, in the order top left, top right, bottom right,
        // bottom left; unselected corners stay 0.
        val radii = FloatArray(8)
        val corners = intArrayOf(1, 2, 4, 8)
        val own = intArrayOf(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
        // A corner is set when its bit is already in cornerPosition. For example, 5 selects top
        // left and bottom right, giving [r,r,0,0,r,r,0,0]. The value -1 has every bit set, so it
        // selects all four corners.
        corners.forEachIndexed { i, flag ->
            if ((cornerPosition or flag) == cornerPosition) {
                val r = (if (cornerRadius != 0) cornerRadius else own[i]).toFloat()
                radii[i * 2] = r
                radii[i * 2 + 1] = r
            }
        }
        return radii
    }
}
