/*
 * A LinearLayout whose background is built from XML attributes read once in init: a solid or
 * gradient fill, shape type, corner radii, stroke and, optionally, a shadow. Each onMeasure pass
 * rebuilds the GradientDrawable from the current fields. When the blur radius is positive, the
 * fill is stacked over a ShadowRoundRectDrawable inside a LayerDrawable; otherwise the fill alone
 * becomes the background. The shadow's settings live both in this view's fields and in the
 * drawable's Params, and the copy helpers keep the two in step. modifyAttribute and
 * applyShadowParam change fields and then rebuild.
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
import android.widget.LinearLayout
import com.example.venus.R

/**
 * desc 支持shape、渐变、描边、圆角及shadow属性的LinearLayout
 */
open class ShapeLinearLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Corner radii for the shadow outline. Once it holds 8 entries, onMeasure keeps reusing it, so
     * later corner changes do not reshape the shadow unless applyShadowParam replaces it.
     */
    private var shadowRadii: FloatArray? = null
    /**
     * Bit set of rounded corners (1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left). The
     * value -1 makes onMeasure apply the single uniform cornerRadius instead.
     */
    private var cornerPosition = -1
    /**
     * Passed as the layer paint when the view switches to a software layer before API 28.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Lazy without synchronization, so two threads touching it first at the same time could each
     * build an instance.
     */
    private val gradientDrawable by lazy(LazyThreadSafetyMode.NONE) {
        GradientDrawable()
    }
    /**
     * Created on first access, which happens after init has run, so it copies the attribute values
     * rather than field defaults. Its outerRadii start empty until applyLocalParamsToShadow sets
     * them.
     */
    private val shadowRoundRectDrawable by lazy(LazyThreadSafetyMode.NONE) {
        ShadowRoundRectDrawable.Params(floatArrayOf()).let {
            copyLocalParamsToShadow(it)
            ShadowRoundRectDrawable(it)
        }
    }
    /**
     * Layer 0 (the shadow) draws under layer 1 (the fill).
     */
    private val shadowLayerDrawable by lazy(LazyThreadSafetyMode.NONE) {
        LayerDrawable(arrayOf<Drawable>(shadowRoundRectDrawable, gradientDrawable))
    }

    private var shapeMode: Int = 0
    protected var fillColor: Int = 0
    var strokeColor: Int = 0
    var strokeWidth: Int = 0
    protected var cornerRadius: Int = 0
    protected var topLeftRadius: Int = 0
    protected var topRightRadius: Int = 0
    protected var bottomRightRadius: Int = 0
    protected var bottomLeftRadius: Int = 0

    private var startColor: Int = 0
    private var midColor: Int = 0
    private var endColor: Int = 0
    private var shadowOrientation: Int = 0

    private var withElevation: Int = 0

    private var shadowColor: Int = 0

    private var excludeDx: Boolean = false
    private var excludeLeft: Boolean = false
    private var excludeRight: Boolean = false
    private var excludeTop: Boolean = false
    private var excludeBottom: Boolean = false

    private var shadowDx: Int = 0

    private var shadowDy: Int = 0

    private var shadowBlurRadius: Int = 0

    init {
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
        // An unset gradient color defaults to Color.WHITE, which is -1 as a signed Int. onMeasure
        // tests for -1, so an explicit white start and end also gives a solid fill.
        startColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_startColor, Color.WHITE)
        midColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_midColor, Color.WHITE)
        endColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_endColor, Color.WHITE)
        shadowOrientation = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_orientation, 0)
        withElevation = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_withElevation, 0)
        shadowColor = typedArray.getColor(
                R.styleable.ShapeConstraintLayout_sc_shadow_color, 0)
        excludeDx = typedArray.getBoolean(
                R.styleable.ShapeConstraintLayout_sc_exclude_dx, false)
        excludeLeft = typedArray.getBoolean(
                R.styleable.ShapeConstraintLayout_sc_exclude_left, false)
        excludeRight = typedArray.getBoolean(
                R.styleable.ShapeConstraintLayout_sc_exclude_right, false)
        excludeTop = typedArray.getBoolean(
                R.styleable.ShapeConstraintLayout_sc_exclude_top, false)
        excludeBottom = typedArray.getBoolean(
                R.styleable.ShapeConstraintLayout_sc_exclude_bottom, false)
        shadowDx = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_shadow_dx, 0)
        shadowDy = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_shadow_dy, 0)
        shadowBlurRadius = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_shadow_blur_radius, 0)
        typedArray.recycle()
    }

    /**
     * Each argument left at its default (0, or -1 for sizes) keeps the current value. This means a
     * color cannot be set to 0 or a cornerPosition to 0 through this method. requestLayout makes
     * onMeasure rebuild the drawable.
     */
    @JvmOverloads
    fun modifyAttribute(
            fillColor: Int = 0, startColor: Int = 0, endColor: Int = 0,
            strokeColor: Int = 0, strokeWidth: Int = -1, cornerRadius: Int = -1, cornerPosition: Int = 0
    ) {
        if (fillColor != 0) {
            this.fillColor = fillColor
        }
        if (startColor != 0) {
            this.startColor = startColor
        }
        if (endColor != 0) {
            this.endColor = endColor
        }
        if (strokeColor != 0) {
            this.strokeColor = strokeColor
        }
        if (strokeWidth != -1) {
            this.strokeWidth = strokeWidth
        }
        if (cornerRadius != -1) {
            this.cornerRadius = cornerRadius
        }
        if (cornerPosition != 0) {
            this.cornerPosition = cornerPosition
        }
        requestLayout()
    }

    /**
     * Runs on every measure pass, so changed fields show up after the next layout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 获取不同位置所应用的圆角半径
        val cornerRadiusByPosition = getCornerRadiusByPosition()
        // 若未指定渐变色，则使用颜色填充
        if (startColor == -1 && endColor == -1) {
            // Reached only when both startColor and endColor equal -1 (white).
            gradientDrawable.setColor(fillColor)
        } else {
            // 渐变颜色设定
            gradientDrawable.colors = if (midColor != -1) intArrayOf(startColor, midColor, endColor)
            else intArrayOf(startColor, endColor)
            // 渐变色方向
            when (shadowOrientation) {
                0 -> gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                1 -> gradientDrawable.orientation = GradientDrawable.Orientation.TR_BL
                2 -> gradientDrawable.orientation = GradientDrawable.Orientation.RIGHT_LEFT
                3 -> gradientDrawable.orientation = GradientDrawable.Orientation.BR_TL
                4 -> gradientDrawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
                5 -> gradientDrawable.orientation = GradientDrawable.Orientation.BL_TR
                6 -> gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                7 -> gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
            }
        }
        // 应用shape属性
        when (shapeMode) {
            0 -> gradientDrawable.shape = GradientDrawable.RECTANGLE
            1 -> gradientDrawable.shape = GradientDrawable.OVAL
            2 -> gradientDrawable.shape = GradientDrawable.LINE
            3 -> gradientDrawable.shape = GradientDrawable.RING
        }
        // 应用圆角
        if (cornerPosition == -1) {
            // A position of -1 means one radius for all corners. With any other value, only the
            // flagged corners get rounded.
            gradientDrawable.cornerRadius = cornerRadius.toFloat()
        } else {
            gradientDrawable.cornerRadii = cornerRadiusByPosition
        }
        // 应用描边
        if (strokeColor != 0) {
            // A stroke is set only for a non-zero color, so a zero color skips it.
            gradientDrawable.setStroke(strokeWidth, strokeColor)
        }
        // 应用阴影
        if (shadowBlurRadius > 0) {
            // Fills shadowRadii from the current corners when it is unset or does not hold exactly
            // 8 values, the count GradientDrawable-style radii need.
            if (shadowRadii == null ||
                    (shadowRadii != null && shadowRadii?.size != 8)
            ) {
                shadowRadii = cornerRadiusByPosition
            }
            applyLocalParamsToShadow(shadowRadii ?: cornerRadiusByPosition)
        } else {
            // With no blur radius, the plain fill replaces any earlier shadow layer.
            background = gradientDrawable
        }
    }

    /**
     * Reading this forces the lazy shadow drawable to be created and returns its live Params
     * object.
     */
    val shadowParam: ShadowRoundRectDrawable.Params
        get() = shadowRoundRectDrawable.params

    /**
     * Adopts the given params, including their outerRadii, and installs the shadow layer whether
     * or not the blur radius is positive. A null outerRadii falls back to the current corner
     * array.
     */
    fun applyShadowParam(newParams: ShadowRoundRectDrawable.Params) {
        copyShadowParamsToLocal(newParams)
        applyLocalParamsToShadow(shadowRadii ?: getCornerRadiusByPosition())
    }

    /**
     * shapeColor is not copied back, so fillColor stays as it was.
     */
    private fun copyShadowParamsToLocal(params: ShadowRoundRectDrawable.Params) {
        shadowDx = params.dx
        shadowDy = params.dy
        shadowRadii = params.outerRadii
        shadowColor = params.shadowColor
        shadowBlurRadius = params.shadowRadius
        excludeDx = params.excludeDx
        excludeLeft = params.excludeLeft
        excludeTop = params.excludeTop
        excludeRight = params.excludeRight
        excludeBottom = params.excludeBottom
    }

    private fun copyLocalParamsToShadow(params: ShadowRoundRectDrawable.Params) {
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
    }

    /**
     * A null radii argument falls back to the current corner array. Insets are applied to both
     * layers after the params, so they use the new offsets and blur.
     */
    private fun applyLocalParamsToShadow(radii: FloatArray?) {
        shadowRoundRectDrawable.params.let {
            copyLocalParamsToShadow(it)
            it.outerRadii = radii ?: getCornerRadiusByPosition()
            shadowRoundRectDrawable.applyParam(it)
        }
        shadowRoundRectDrawable.applyLayerDrawableInset(0, shadowLayerDrawable)
        shadowRoundRectDrawable.applyLayerDrawableInset(1, shadowLayerDrawable)
        // API 28 以下使用软件层绘制阴影
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && shadowRoundRectDrawable.paint != null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint)
        }
        background = shadowLayerDrawable
    }

    /**
     * Builds the 8-value radii array as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, with unflagged corners left at 0. For example, cornerPosition 5 (1|4) rounds
     * only the top-left and bottom-right corners, and -1 rounds all four.
     */
    private fun getCornerRadiusByPosition(): FloatArray {
        val cornerRadii = FloatArray(8) {
            0F
        }
        // 位置标记：1 左上，2 右上，4 右下，8 左下
        if (containsFlag(cornerPosition, 1)) {
            cornerRadii[0] = getPositionRadius(1).toFloat()
            cornerRadii[1] = cornerRadii[0]
        }
        if (containsFlag(cornerPosition, 2)) {
            cornerRadii[2] = getPositionRadius(2).toFloat()
            cornerRadii[3] = cornerRadii[2]
        }
        if (containsFlag(cornerPosition, 4)) {
            cornerRadii[4] = getPositionRadius(4).toFloat()
            cornerRadii[5] = cornerRadii[4]
        }
        if (containsFlag(cornerPosition, 8)) {
            cornerRadii[6] = getPositionRadius(8).toFloat()
            cornerRadii[7] = cornerRadii[6]
        }
        return cornerRadii
    }

    /**
     * A non-zero cornerRadius overrides every per-corner radius. Only when cornerRadius is 0 are
     * the individual values used, e.g. topLeftRadius 12 for position 1.
     */
    private fun getPositionRadius(position: Int): Int {
        var radius = cornerRadius
        if (radius == 0) {
            radius = when (position) {
                1 -> topLeftRadius
                2 -> topRightRadius
                8 -> bottomLeftRadius
                4 -> bottomRightRadius
                else -> 0
            }
        }
        return radius
    }

    /**
     * True when every bit of flag is already in flagSet. For example, 5 or 2 = 7, which is not 5,
     * so false. A flagSet of -1 holds every flag, and 0 holds none.
     */
    private fun containsFlag(flagSet: Int, flag: Int): Boolean {
        return (flagSet or flag) == flagSet
    }
}
