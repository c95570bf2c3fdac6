/*
 * A button whose rounded background, enabled and disabled text colours, side icons and press fade
 * are all built in code. The constructor reads XML attributes into fields. initView then turns
 * those fields into a StateListDrawable, a ColorStateList, compound drawables and a
 * StateListAnimator. setNormalColor overwrites the colour fields and calls initView again so every
 * derived object is rebuilt. The enabled state drives both background and text colour, and the
 * pressed state drives an alpha animation.
 */
package com.bytedance.pony.guix.widgets

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import com.bytedance.pony.guix.R

class CommonButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * The radius is in pixels, because getDimension converts the XML unit.
     */
    private var cornerRadius = DEFAULT_CORNER_RADIUS

    /**
     * A value of 0 means no icon on that side. The same holds for iconRightId.
     */
    private var iconLeftId = 0

    private var iconRightId = 0

    /**
     * The horizontal padding is in pixels and is applied once in init. Vertical padding is always
     * set to 0.
     */
    private var paddingLeft = 0f

    private var paddingRight = 0f

    /**
     * When true, every background shape gets a 1-pixel stroke of strokeColor.
     */
    private var hasStroke = false

    private var strokeColor = 0

    /**
     * These are the background fills for the enabled and disabled states. The default 0 is fully
     * transparent.
     */
    private var normalColor = 0
    private var disableColor = 0

    /**
     * A text colour left unset defaults to 0, which is transparent text.
     */
    private var normalTextColor = 0
    private var disableTextColor = 0

    private var iconPadding = DEFAULT_ICON_PADDING

    private var iconLeft: Drawable? = null
    private var iconRight: Drawable? = null

    private var sizeText = 0f

    /**
     * The field initializers above run before this block. If the fields were declared below it,
     * their defaults would overwrite the values read here. Attributes must also be read before
     * initView, which builds everything from the fields.
     */
    init {
        init(context, attrs)
        initView()
    }

    /**
     * This is public and idempotent. It can be called again after any field changes to rebuild all
     * drawables and animators.
     */
    fun initView() {
        setButtonIcon()
        setButtonBackground()
        setTextSelector()
        setAlphaAnimator()
    }

    private fun init(context: Context, attrs: AttributeSet? = null) {
        var hasTextSize = false
        // No default style is passed, so only the layout attributes and the theme supply values.
        // recycle must stay the last use of the array.
        context.obtainStyledAttributes(attrs, R.styleable.CommonButton).run {
            cornerRadius = getDimension(R.styleable.CommonButton_cornerRadius, DEFAULT_CORNER_RADIUS)
            iconLeftId = getResourceId(R.styleable.CommonButton_iconLeft, 0)
            iconRightId = getResourceId(R.styleable.CommonButton_iconRight, 0)
            paddingLeft = getDimension(R.styleable.CommonButton_paddingLeft, 0f)
            paddingRight = getDimension(R.styleable.CommonButton_paddingRight, 0f)
            hasStroke = getBoolean(R.styleable.CommonButton_hasStroke, false)
            strokeColor = getColor(R.styleable.CommonButton_strokeColor, 0)
            normalColor = getColor(R.styleable.CommonButton_normalColor, 0)
            disableColor = getColor(R.styleable.CommonButton_disableColor, 0)
            normalTextColor = getColor(R.styleable.CommonButton_normalTextColor, 0)
            disableTextColor = getColor(R.styleable.CommonButton_disableTextColor, 0)
            iconPadding = getDimension(R.styleable.CommonButton_iconPadding, DEFAULT_ICON_PADDING)
            sizeText = getDimension(R.styleable.CommonButton_textSize, 0f)
            hasTextSize = hasValue(R.styleable.CommonButton_textSize)
            recycle()
        }
        // getDimension has already turned sp into pixels with the font scale, so the size is set
        // in pixels. An absent attribute keeps the inherited size.
        if (hasTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText)
        }
        gravity = Gravity.CENTER
        setPadding(paddingLeft.toInt(), 0, paddingRight.toInt(), 0)
    }

    /**
     * Leaving out hasStroke resets the stroke to off, even if XML turned it on.
     */
    fun setNormalColor(normalColor: Int, normalTextColor: Int, hasStroke: Boolean = false, strokeColor: Int = 0) {
        this.normalColor = normalColor
        this.normalTextColor = normalTextColor
        this.hasStroke = hasStroke
        this.strokeColor = strokeColor
        initView()
    }

    /**
     * setCompoundDrawables uses the bounds as given, so each icon is first sized to its minimum
     * width and height. Without those bounds the icons would not show.
     */
    private fun setButtonIcon() {
        if (iconLeftId != 0) {
            iconLeft = resources.getDrawable(iconLeftId)
            iconLeft?.setBounds(0, 0, iconLeft?.minimumWidth ?: 0, iconLeft?.minimumHeight ?: 0)
        }
        if (iconRightId != 0) {
            iconRight = resources.getDrawable(iconRightId)
            iconRight?.setBounds(0, 0, iconRight?.minimumWidth ?: 0, iconRight?.minimumHeight ?: 0)
        }
        setCompoundDrawables(iconLeft, null, iconRight, null)
        compoundDrawablePadding = iconPadding.toInt()
    }

    /**
     * The enabled shape is listed first. The empty state set matches anything, so it only applies
     * when the button is disabled.
     */
    private fun setButtonBackground() {
        background = getStateListDrawable(
            createDrawable(normalColor, cornerRadius),
            createDrawable(disableColor, cornerRadius)
        )
    }

    private fun setTextSelector() {
        setTextColor(createColorStateList(disableTextColor, normalTextColor))
    }

    /**
     * StateListAnimator uses the first matching entry. Disabled is checked first, so a disabled
     * button never fades, even when pressed. Pressing fades alpha from 1 to 0.7 over 200 ms, and
     * every other state fades it back.
     */
    private fun setAlphaAnimator() {
        val pressAnim = ObjectAnimator.ofFloat(
            this,
            "alpha",
            NORMAL_ALPHA,
            PRESSED_ALPHA
        ).apply { duration = DURATION }

        val normalAnim = ObjectAnimator.ofFloat(
            this,
            "alpha",
            PRESSED_ALPHA,
            NORMAL_ALPHA
        ).apply { duration = DURATION }

        // This keeps the alpha held at the moment the animator is built. Because from and to are
        // equal, it does not change alpha.
        val disableAnim = ObjectAnimator.ofFloat(
            this,
            "alpha",
            alpha,
            alpha
        ).apply {}

        val allAnim = StateListAnimator()
        // The negative attribute means "not enabled".
        allAnim.addState(intArrayOf(-android.R.attr.state_enabled), disableAnim)
        allAnim.addState(intArrayOf(android.R.attr.state_pressed), pressAnim)
        allAnim.addState(intArrayOf(), normalAnim)
        stateListAnimator = allAnim
    }

    private fun createDrawable(color: Int, radius: Float): Drawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
            if (hasStroke) {
                // The stroke width is in pixels, so it does not scale with density.
                setStroke(1, strokeColor)
            }
        }
    }

    private fun getStateListDrawable(normalDrawable: Drawable?, disableDrawable: Drawable?): StateListDrawable {
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_enabled), normalDrawable)
            addState(intArrayOf(), disableDrawable)
        }
    }

    /**
     * Each colour pairs with the state at the same index. The empty set comes last as the
     * catch-all, so the normal colour applies whenever the button is enabled.
     */
    private fun createColorStateList(disable: Int, normal: Int): ColorStateList {
        val colors = intArrayOf(disable, normal)
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(-android.R.attr.state_enabled)
        states[1] = intArrayOf()
        return ColorStateList(states, colors)
    }

    companion object {
        const val DEFAULT_CORNER_RADIUS = 24f
        const val DURATION: Long = 200
        const val DEFAULT_ICON_PADDING = 12f
        const val PRESSED_ALPHA = 0.7f
        const val NORMAL_ALPHA = 1f
    }

}
