/*
 * Builds a centered, clickable text button whose background and text colors come from four mutable
 * style objects. These are filled first from XML attributes and later from the set*Style builders.
 * Construction reads the attributes before it derives a text ColorStateList and a
 * StateListDrawable background, which may be wrapped in a RippleDrawable. Because those derived
 * objects are snapshots, every style change has to rebuild them. Each rebuild creates fresh
 * drawables that show a disabled, pressed/selected or normal look depending on view state, and a
 * flag read from XML decides whether click listeners are wrapped in AntiShakeClickListener.
 */
package com.bytedance.pony.guix.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.pony.guix.R
import com.bytedance.pony.guix.button.styles.AntiShakeClickListener
import com.bytedance.pony.guix.button.styles.BackgroundStyle
import com.bytedance.pony.guix.button.styles.RadiusStyle
import com.bytedance.pony.guix.button.styles.StrokeStyle
import com.bytedance.pony.guix.button.styles.TextStyle

open class FlatButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The style holders are mutated in place by readAttributes and by the set*Style lambdas; the
     * drawables and color lists built from them are snapshots, so edits appear only after a
     * rebuild.
     */
    private var backgroundStyle = BackgroundStyle()
    private var textStyle = TextStyle()
    private var strokeStyle = StrokeStyle()
    private var radiusStyle = RadiusStyle()
    /**
     * setOnClickListener reads this at call time, so a listener keeps whatever wrapping it
     * received when it was set.
     */
    private var antiShakeEnable = true

    /**
     * This field is true only when the view is built without an AttributeSet, because
     * readAttributes defaults it to false during inflation. Changing it later has no visible
     * effect until one of the set*Style methods rebuilds the background.
     */
    var isRippleEnable = true

    init {
        // This runs during FlatButton construction, so a subclass override of init or
        // readAttributes executes before that subclass's own property initializers.
        init(context, attrs)
    }

    /**
     * The order is required: the styles must be populated before the text color list and
     * background are derived from them.
     */
    protected open fun init(context: Context, attrs: AttributeSet?) {
        readAttributes(context, attrs)
        gravity = Gravity.CENTER
        isClickable = true
        setTextColorStateList()
        setBackgroundCompat()
    }

    protected open fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Programmatic construction skips XML entirely, leaving every style at its own defaults
        // and isRippleEnable at true.
        if (attrs == null) return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlatButton)
        strokeStyle.apply {
            strokeColor = typedArray.getColor(
                R.styleable.FlatButton_fb_strokeColor,
                strokeColor
            )
            // If the attribute is missing, strokePressColorFallback is used, and it is evaluated
            // after strokeColor above has been assigned from XML.
            strokePressColor = typedArray.getColor(
                R.styleable.FlatButton_fb_strokePressColor,
                strokePressColorFallback
            )
            strokeDisableColor = typedArray.getColor(
                R.styleable.FlatButton_fb_strokeDisableColor,
                strokeDisableColorFallback
            )

            strokeWidth = typedArray.getDimension(
                R.styleable.FlatButton_fb_strokeWidth,
                strokeWidth
            )

        }

        textStyle.apply {
            normalTextColor = typedArray.getColor(
                R.styleable.FlatButton_fb_colorNormalText,
                normalTextColor
            )

            // TextStyle computes the pressed and disabled defaults from this view after
            // normalTextColor has already been read.
            pressedTextColor = typedArray.getColor(
                R.styleable.FlatButton_fb_colorPressedText,
                getPressedTextColorFallback(this@FlatButton)
            )
            disableTextColor = typedArray.getColor(
                R.styleable.FlatButton_fb_colorDisableText,
                getDisableTextColorFallback(this@FlatButton)
            )
        }


        backgroundStyle.apply {
            colorNormal = typedArray.getColor(
                R.styleable.FlatButton_fb_colorNormal,
                colorNormal
            )
            // The pressed and disabled defaults are read after colorNormal is assigned, so they
            // see the XML value.
            colorPressed = typedArray.getColor(
                R.styleable.FlatButton_fb_colorPressed,
                pressedColorFallback
            )
            colorDisable = typedArray.getColor(
                R.styleable.FlatButton_fb_colorDisable,
                disableColorFallback
            )

            colorNormalStart = typedArray.getColor(
                R.styleable.FlatButton_fb_colorNormalStart,
                colorNormalStart
            )
            colorNormalEnd = typedArray.getColor(
                R.styleable.FlatButton_fb_colorNormalEnd,
                colorNormalEnd
            )
            colorPressedStart = typedArray.getColor(
                R.styleable.FlatButton_fb_colorPressedStart,
                colorPressedStart
            )
            colorPressedEnd = typedArray.getColor(
                R.styleable.FlatButton_fb_colorPressedEnd,
                colorPressedEnd
            )

            // 设置渐变方向
            val orientation = typedArray.getInt(
                R.styleable.FlatButton_fb_gradientOrientation, 0
            )
            // The raw integer, which is 0 when the attribute is absent, goes to
            // applyGradientOrientation. The resulting gradientOrientation is shared by the normal,
            // pressed and disabled drawables.
            applyGradientOrientation(orientation)

            colorRippleNormal = typedArray.getColor(
                R.styleable.FlatButton_fb_colorRippleNormal,
                colorRippleNormalFallback
            )
            colorRipplePressed = typedArray.getColor(
                R.styleable.FlatButton_fb_colorRipplePressed,
                colorRipplePressedFallback
            )

            colorDisableStart = typedArray.getColor(
                R.styleable.FlatButton_fb_colorDisableStart,
                colorDisableStart
            )
            colorDisableEnd = typedArray.getColor(
                R.styleable.FlatButton_fb_colorDisableEnd,
                colorDisableEnd
            )
        }

        radiusStyle.apply {
            cornerRadius = typedArray.getDimension(
                R.styleable.FlatButton_fb_cornerRadius,
                cornerRadius
            )
            radiusTL = typedArray.getDimension(R.styleable.FlatButton_fb_radius_TL, radiusTL)
            radiusTR = typedArray.getDimension(R.styleable.FlatButton_fb_radius_TR, radiusTR)
            radiusBR = typedArray.getDimension(R.styleable.FlatButton_fb_radius_BR, radiusBR)
            radiusBL = typedArray.getDimension(R.styleable.FlatButton_fb_radius_BL, radiusBL)
        }
        antiShakeEnable = typedArray.getBoolean(R.styleable.FlatButton_fb_antiShakeEnable, true)
        // When inflated, the ripple defaults to off even though the field itself starts as true.
        isRippleEnable = typedArray.getBoolean(R.styleable.FlatButton_fb_isRippleEnable, false)

        // Every attribute must be read before this call, because the TypedArray must not be used
        // after recycle.
        typedArray.recycle()

    }

    /**
     * Each builder mutates the shared style and then rebuilds the whole background, returning this
     * for chaining. For example, setRadiusStyle { }.setStrokeStyle { } rebuilds the background
     * twice.
     */
    fun setStrokeStyle(block: StrokeStyle.() -> Unit): FlatButton {
        strokeStyle.block()
        setBackgroundCompat()
        return this
    }

    fun setBackgroundStyle(block: BackgroundStyle.() -> Unit): FlatButton {
        backgroundStyle.block()
        setBackgroundCompat()
        return this
    }

    fun setRadiusStyle(block: RadiusStyle.() -> Unit): FlatButton {
        radiusStyle.block()
        setBackgroundCompat()
        return this
    }

    /**
     * Only the text colors are rebuilt here; the background is left as it is.
     */
    fun setTextStyle(block: TextStyle.() -> Unit): FlatButton {
        textStyle.block()
        setTextColorStateList()
        return this
    }

    /**
     * The normal look uses strokeColorFallback for the border. Its fill is a two-color gradient
     * when canApplyNormalGradient holds, and otherwise the single normalColorFallback color.
     */
    private fun createNormalGradientDrawable(): GradientDrawable {
        val drawable = GradientDrawable().apply {
            setCornersRadii(this)
            shape = GradientDrawable.RECTANGLE
            // The stroke width is truncated by toInt, so 1.5px becomes 1px and anything below 1px
            // becomes 0.
            setStroke(
                strokeStyle.strokeWidth.toInt(),
                strokeStyle.strokeColorFallback
            )

            if (backgroundStyle.canApplyNormalGradient()) {
                orientation = backgroundStyle.gradientOrientation
                colors = intArrayOf(
                    backgroundStyle.colorNormalStart,
                    backgroundStyle.colorNormalEnd
                )
            } else {
                setColor(backgroundStyle.normalColorFallback)
            }
        }
        return drawable
    }

    /**
     * StateListDrawable picks the first entry whose spec matches, so a disabled button that is
     * pressed shows the disabled look. Selected reuses the pressed appearance through a separate
     * drawable instance. The empty spec matches every state and must stay last.
     */
    private fun createStateListDrawable(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(//未启用状态下的背景色
            intArrayOf(-android.R.attr.state_enabled),
            createDisableDrawable()
        )
        stateListDrawable.addState(//按下状态下的背景色
            intArrayOf(android.R.attr.state_pressed),
            createPressedDrawable()
        )
        stateListDrawable.addState(//选中状态下的背景色
            intArrayOf(android.R.attr.state_selected),
            createPressedDrawable()
        )
        stateListDrawable.addState(intArrayOf(), createNormalGradientDrawable())
        return stateListDrawable
    }


    /**
     * The pressed gradient is gated by canApplyNormalGradient, not by a pressed-specific check,
     * and it uses the pressed start and end fallbacks.
     */
    private fun createPressedDrawable(): Drawable {
        val drawable = GradientDrawable().apply {
            setCornersRadii(this)
            if (backgroundStyle.canApplyNormalGradient()) {
                orientation = backgroundStyle.gradientOrientation
                colors = intArrayOf(
                    backgroundStyle.colorPressedStartFallback,
                    backgroundStyle.colorPressedEndFallback
                )
            } else {
                setColor(backgroundStyle.pressedColorFallback)
            }
            setStroke(
                strokeStyle.strokeWidth.toInt(),
                strokeStyle.strokePressColorFallback
            )
        }
        return drawable
    }

    /**
     * Unlike the pressed look, the disabled look has its own canApplyDisableGradient check.
     */
    private fun createDisableDrawable(): Drawable {
        val drawable = GradientDrawable().apply {
            setCornersRadii(this)
            if (backgroundStyle.canApplyDisableGradient()) {
                orientation = backgroundStyle.gradientOrientation
                colors = intArrayOf(
                    backgroundStyle.colorDisableStart,
                    backgroundStyle.colorDisableEnd
                )
            } else {
                setColor(backgroundStyle.disableColorFallback)
            }
            setStroke(
                strokeStyle.strokeWidth.toInt(),
                strokeStyle.strokeDisableColorFallback
            )
        }
        return drawable
    }

    private fun setCornersRadii(drawable: GradientDrawable) {
        with(radiusStyle) {
            // Any non-zero cornerRadius, including a negative one, overrides all four per-corner
            // values.
            if (cornerRadius != 0.0f) {
                drawable.cornerRadius = cornerRadius
            } else {
                // cornerRadii takes x/y pairs clockwise from the top-left. For example, with
                // radiusTL=8 and the other corners at 0, the array is [8,8,0,0,0,0,0,0], which
                // rounds only the top-left corner.
                drawable.cornerRadii = floatArrayOf(
                    radiusTL, radiusTL,
                    radiusTR, radiusTR,
                    radiusBR, radiusBR,
                    radiusBL, radiusBL
                )
            }
        }
    }

    private fun setTextColorStateList() {
        // The list is built from TextStyle's fallback getters rather than the raw color fields.
        setTextColor(textStyle.run {
            getColorStateList(
                getNormalTextColorFallback(this@FlatButton),
                getPressedTextColorFallback(this@FlatButton),
                getDisableTextColorFallback(this@FlatButton)
            )
        })
    }

    private fun setBackgroundCompat() {
        val drawable = createStateListDrawable()

        // Setting a background can replace the view's padding with the drawable's own padding, so
        // the current padding is saved here and restored afterwards.
        val left = paddingLeft
        val top = paddingTop
        val right = paddingRight
        val bottom = paddingBottom

        background = if (isRippleEnable) {
            // The state list becomes the ripple's content layer, so the per-state fills stay
            // visible beneath the ripple.
            RippleDrawable(createRippleColorStateList(), drawable, null)
        } else {
            drawable
        }

        setPadding(left, top, right, bottom)
    }

    /**
     * Matching is first-wins: pressed, focused and activated all use the pressed ripple color, and
     * every other state gets the default color.
     */
    private fun createRippleColorStateList(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_activated),
            intArrayOf()
        )

        val defaultColor = backgroundStyle.colorRippleNormalFallback
        val pressedColor = backgroundStyle.colorRipplePressedFallback

        val colors = intArrayOf(
            pressedColor,
            pressedColor,
            pressedColor,
            defaultColor
        )
        return ColorStateList(states, colors)
    }

    private fun getColorStateList(
        normal: Int,
        pressed: Int,
        disable: Int
    ): ColorStateList {
        // This keeps the same ordering as the background: disabled first, then pressed and
        // selected sharing one color, with the catch-all last.
        val stateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                disable, pressed, pressed,
                normal
            )
        )
        return stateList
    }

    override fun setOnClickListener(l: OnClickListener?) {
        if (antiShakeEnable) {
            // A null listener clears the click handler, and an already-wrapped listener is passed
            // through so it is never wrapped twice.
            if (l == null || l is AntiShakeClickListener) {
                super.setOnClickListener(l)
            } else {
                // The wrapper receives the original listener together with the resource id
                // flat_button_last_click_time.
                super.setOnClickListener(AntiShakeClickListener(l, R.id.flat_button_last_click_time))
            }
        } else {
            super.setOnClickListener(l)
        }
    }
}
