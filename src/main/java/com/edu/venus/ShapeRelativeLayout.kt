/*
 * Draws a shape background for a RelativeLayout from XML attributes or setters. A GradientDrawable
 * holds the fill or gradient, stroke, shape and corner radii. When a blur radius is set, that
 * drawable is stacked above a ShadowRoundRectDrawable in a LayerDrawable. Attributes are read once
 * in init into mutable fields, which modifyAttribute and applyShadowParam can later change. Every
 * onMeasure rebuilds the drawable settings from those fields and sets the background, and the
 * shadow values move between the local fields and the drawable's Params object in both directions.
 */
package com.edu.venus

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.example.venus.R
import kotlin.LazyThreadSafetyMode

open class ShapeRelativeLayout(context: Context, attrs: AttributeSet?,
    defStyleAttr: Int) : RelativeLayout(context, attrs, defStyleAttr){
    /**
     * Passes null attrs, so every attribute read in init falls back to its default.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 0 rectangle, 1 oval, 2 line, 3 ring, as mapped in onMeasure; any other value leaves the
     * drawable's shape unchanged.
     */
    private var shapeMode: Int
    protected var fillColor: Int
    var strokeColor: Int
    var strokeWidth: Int
    /**
     * Uniform radius in pixels; when non-zero it overrides each per-corner radius in
     * getPositionRadius.
     */
    protected var cornerRadius: Int
    protected var topLeftRadius: Int
    protected var topRightRadius: Int
    protected var bottomRightRadius: Int
    protected var bottomLeftRadius: Int
    /**
     * Bit set of corners, using the flags listed above cornerRadiusByPosition. The default -1
     * makes onMeasure apply cornerRadius to the whole gradient, and because every bit of -1 is
     * set, all four flags also match when the shadow radii are built.
     */
    private var cornerPosition: Int
    /**
     * -1 marks a gradient color as unset; only when both startColor and endColor are -1 does
     * onMeasure use the solid fillColor instead.
     */
    private var startColor: Int
    /**
     * Overwritten in init; -1 there makes onMeasure build a two-stop gradient.
     */
    private var midColor = 0
    private var endColor: Int
    /**
     * Selects one of eight gradient orientations in onMeasure, from 0 top to bottom through 7
     * top-left to bottom-right; any other value keeps the drawable's current orientation.
     */
    private var shadowOrientation: Int
    private var withElevation: Int
    private var shadowColor: Int
    /**
     * These exclude flags, together with the shadow offsets, color and blur, mirror fields of
     * ShadowRoundRectDrawable.Params; copyLocalParamsToShadow and copyShadowParamsToLocal move
     * them in either direction.
     */
    private var excludeDx: Boolean
    private var excludeLeft: Boolean
    private var excludeRight: Boolean
    private var excludeTop: Boolean
    private var excludeBottom: Boolean
    private var shadowDx: Int
    private var shadowDy: Int
    /**
     * A positive value is what switches onMeasure from the plain gradient background to the
     * layered shadow background.
     */
    private var shadowBlurRadius: Int
    /**
     * Lazy with no locking, so it must first be touched from one thread only, as view code is on
     * the UI thread.
     */
    private val gradientDrawable: GradientDrawable by lazy(LazyThreadSafetyMode.NONE) {
        GradientDrawable()
    }
    /**
     * Built from an empty radii array plus the current local fields; its real radii arrive later
     * through applyLocalParamsToShadow. Calling getShadowParam creates it early.
     */
    private val shadowRoundRectDrawable: ShadowRoundRectDrawable by lazy (LazyThreadSafetyMode.NONE) {
        val params = ShadowRoundRectDrawable.Params(FloatArray(0))
        copyLocalParamsToShadow(params)
        ShadowRoundRectDrawable(params)
    }
    /**
     * Index 0 is the shadow and index 1 the shape, so the shape is drawn on top;
     * applyLayerDrawableInset is called with these same indexes.
     */
    private val shadowLayerDrawable: LayerDrawable by lazy(LazyThreadSafetyMode.NONE) {
        LayerDrawable(arrayOf(shadowRoundRectDrawable, gradientDrawable))
    }

    /**
     * Null until the first shadowed onMeasure copies cornerRadiusByPosition, or until
     * applyShadowParam sets it from outerRadii. Once it holds eight values onMeasure keeps it, so
     * later corner changes do not reach the shadow through this field.
     */
    private var shadowRadii: FloatArray? = null
    /**
     * Only used as the paint for the software layer set below API 28.
     */
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * attrs may be null from the one-argument constructor, and each getter then returns the
     * default given here. recycle releases the TypedArray, so no reads may follow it.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout)
        shapeMode = typedArray.getInt(R.styleable.ShapeConstraintLayout_sc_shapeMode, 0)
        fillColor =
            typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_fillColor, -1)
        strokeColor =
            typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_strokeColor, 0)
        strokeWidth =
            typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_strokeWidth, 0)
        cornerRadius =
            typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_cornerRadius, 0)
        topLeftRadius = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_topLeftRadius, 0)
        topRightRadius = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_topRightRadius, 0)
        bottomRightRadius = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_bottomRightRadius, 0)
        bottomLeftRadius = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_bottomLeftRadius, 0)
        cornerPosition = typedArray.getInt(
                R.styleable.ShapeConstraintLayout_sc_cornerPosition, -1)
        startColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_startColor, -1)
        midColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_midColor, -1)
        endColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_endColor, -1)
        shadowOrientation = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_orientation, 0)
        withElevation =
            typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_withElevation, 0)
        shadowColor = typedArray.getColor(R.styleable.ShapeConstraintLayout_sc_shadow_color, 0)
        excludeDx = typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_dx, false)
        excludeLeft =
            typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_left, false)
        excludeRight =
            typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_right, false)
        excludeTop = typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_top, false)
        excludeBottom =
            typedArray.getBoolean(R.styleable.ShapeConstraintLayout_sc_exclude_bottom, false)
        shadowDx = typedArray.getDimensionPixelSize(R.styleable.ShapeConstraintLayout_sc_shadow_dx, 0)
        shadowDy = typedArray.getDimensionPixelSize(
            R.styleable.ShapeConstraintLayout_sc_shadow_dy,
            0
        )
        shadowBlurRadius = typedArray.getDimensionPixelSize(
                R.styleable.ShapeConstraintLayout_sc_shadow_blur_radius, 0)
        typedArray.recycle()
    }

    /**
     * Zero for the colors and cornerPosition, and -1 for strokeWidth and cornerRadius, mean leave
     * the field as it is, so those exact values cannot be set through this method. For example,
     * modifyAttribute(strokeWidth = 4) changes only strokeWidth. requestLayout leads to a new
     * onMeasure, which rebuilds the background from the fields.
     */
    @JvmOverloads
    fun modifyAttribute(fillColor: Int = 0, startColor: Int = 0,
                        endColor: Int = 0, strokeColor: Int = 0, strokeWidth: Int = -1,
                        cornerRadius: Int = -1, cornerPosition: Int = 0) {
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
     * Runs on every measure pass and reapplies all fields to the shared gradientDrawable after
     * super has measured the children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val cornerRadii = cornerRadiusByPosition
        val gradientDrawable = gradientDrawable
        if (startColor == -1 && endColor == -1) {
            gradientDrawable.setColor(fillColor)
        } else {
            // Uses three stops when midColor is set and two otherwise; for example start A, end B
            // and mid -1 gives [A, B].
            gradientDrawable.setColors(if (midColor != -1) intArrayOf(startColor, midColor,
                endColor) else intArrayOf(startColor, endColor))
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
        when (shapeMode) {
            0 -> gradientDrawable.shape = GradientDrawable.RECTANGLE
            1 -> gradientDrawable.shape = GradientDrawable.OVAL
            2 -> gradientDrawable.shape = GradientDrawable.LINE
            3 -> gradientDrawable.shape = GradientDrawable.RING
        }
        // With -1 the single cornerRadius is used. Otherwise the per-corner array applies:
        // cornerPosition 3 (top left and top right) with cornerRadius 8 gives [8,8,8,8,0,0,0,0].
        if (cornerPosition == -1) {
            gradientDrawable.cornerRadius = cornerRadius.toFloat()
        } else {
            gradientDrawable.cornerRadii = cornerRadii
        }
        // A zero strokeColor skips this call and leaves any earlier stroke on the drawable.
        if (strokeColor != 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor)
        }
        // With a blur, applyLocalParamsToShadow sets the layer drawable as background; otherwise
        // the bare gradient is used.
        if (shadowBlurRadius > 0) {
            if (shadowRadii == null || shadowRadii?.size != 8) {
                shadowRadii = cornerRadii
            }
            applyLocalParamsToShadow(shadowRadii ?: cornerRadii)
        } else {
            background = gradientDrawable
        }
    }

    /**
     * Reading this creates the shadow drawable if it does not exist yet.
     */
    fun getShadowParam(): ShadowRoundRectDrawable.Params {
        return shadowRoundRectDrawable.params
    }

    /**
     * Copies the caller's values into the local fields first, then pushes them back through the
     * usual path. This keeps the shape color tied to fillColor, and radii fall back to
     * cornerRadiusByPosition when shadowRadii is null.
     */
    fun applyShadowParam(newParams: ShadowRoundRectDrawable.Params) {
        copyShadowParamsToLocal(newParams)
        applyLocalParamsToShadow(shadowRadii ?: cornerRadiusByPosition)
    }

    /**
     * Copies everything except the shape color; outerRadii replaces shadowRadii.
     */
    private fun copyShadowParamsToLocal(params: ShadowRoundRectDrawable.Params) {
        params.run {
            shadowDx = dx
            shadowDy = dy
            shadowRadii = outerRadii
            this@ShapeRelativeLayout.shadowColor = shadowColor
            shadowBlurRadius = shadowRadius
            this@ShapeRelativeLayout.excludeDx = excludeDx
            this@ShapeRelativeLayout.excludeLeft = excludeLeft
            this@ShapeRelativeLayout.excludeTop = excludeTop
            this@ShapeRelativeLayout.excludeRight = excludeRight
            this@ShapeRelativeLayout.excludeBottom = excludeBottom
        }

    }

    /**
     * Inside run, bare names refer to Params members, so the labeled this is needed to reach the
     * view's fields. shapeColor always follows fillColor, never the gradient colors.
     */
    private fun copyLocalParamsToShadow(params: ShadowRoundRectDrawable.Params) {
        params.run {
            dx = shadowDx
            dy = shadowDy
            shadowColor = this@ShapeRelativeLayout.shadowColor
            shapeColor = fillColor
            shadowRadius = shadowBlurRadius
            excludeDx = this@ShapeRelativeLayout.excludeDx
            excludeLeft = this@ShapeRelativeLayout.excludeLeft
            excludeTop = this@ShapeRelativeLayout.excludeTop
            excludeRight = this@ShapeRelativeLayout.excludeRight
            excludeBottom = this@ShapeRelativeLayout.excludeBottom
        }
    }

    /**
     * Refreshes the shared params object from the fields, then sets its radii; a null radii
     * argument falls back to the corner flags.
     */
    private fun applyLocalParamsToShadow(radii: FloatArray?) {
        val params: ShadowRoundRectDrawable.Params = shadowRoundRectDrawable.params
        copyLocalParamsToShadow(params)
        params.outerRadii = radii ?: cornerRadiusByPosition

        shadowRoundRectDrawable.applyParam(params)
        // Apply the shadow drawable's insets to both layers of the layer drawable.
        shadowRoundRectDrawable.applyLayerDrawableInset(0, shadowLayerDrawable)
        shadowRoundRectDrawable.applyLayerDrawableInset(1, shadowLayerDrawable)

        // Below API 28 the shadow is drawn on a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && shadowRoundRectDrawable.paint != null) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint)
        }
        // Set last, after the insets have been applied to both layers.
        background = shadowLayerDrawable
    }

    // Corner flags: 1 top left, 2 top right, 4 bottom right, 8 bottom left.
    private val cornerRadiusByPosition: FloatArray
        /**
         * Returns eight floats, an x and a y radius per corner, in GradientDrawable order: top
         * left, top right, bottom right, bottom left. Example: cornerPosition 5 (flags 1 and 4),
         * cornerRadius 0, topLeftRadius 10 and bottomRightRadius 20 give [10,10,0,0,20,20,0,0].
         */
        private get() {
            val ret = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            if (containsFlag(cornerPosition, 1)) {
                ret[0] = getPositionRadius(1).toFloat()
                ret[1] = ret[0]
            }
            if (containsFlag(cornerPosition, 2)) {
                ret[2] = getPositionRadius(2).toFloat()
                ret[3] = ret[2]
            }
            if (containsFlag(cornerPosition, 4)) {
                ret[4] = getPositionRadius(4).toFloat()
                ret[5] = ret[4]
            }
            if (containsFlag(cornerPosition, 8)) {
                ret[6] = getPositionRadius(8).toFloat()
                ret[7] = ret[6]
            }
            return ret
        }

    /**
     * A non-zero cornerRadius wins; only a zero cornerRadius lets the per-corner radius apply, and
     * an unknown position then returns 0.
     */
    private fun getPositionRadius(position: Int): Int {
        var positionRadius = cornerRadius
        if (positionRadius == 0) {
            when (position) {
                1 -> positionRadius = topLeftRadius
                2 -> positionRadius = topRightRadius
                8 -> positionRadius = bottomLeftRadius
                4 -> positionRadius = bottomRightRadius
            }
        }
        return positionRadius
    }

    /**
     * True when every bit of flag is in flagSet, since infix or binds tighter than ==. So 4 or 5
     * == 5 is true, while 2 or 5 == 5 is false.
     */
    private fun containsFlag(flagSet: Int, flag: Int): Boolean {
        return flag or flagSet == flagSet
    }
}
