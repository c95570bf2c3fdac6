/*
 * A styled button built on FlatButton. Two XML attributes choose its look: size picks one of three
 * presets for text size, target height and corner radius, and type picks one of three colour
 * schemes for text, background gradient and, in one case, a stroke. The size preset stores a
 * target height that onMeasure then forces as an exact height. Setting compound drawables switches
 * gravity depending on whether a left icon exists, and onLayout recalculates equal left and right
 * padding so the text and icons sit centered together.
 */
package com.bytedance.ponyguix.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View.MeasureSpec
import com.example.ponyguix.R

open class PonyButton : FlatButton {
    /**
     * Pixel height set by whichever size preset ran last. It stays 0 until a preset runs, and
     * onMeasure always turns it into an exact height spec.
     */
    private var expectedHeight: Int = 0

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    }


    override fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val buttonSize: Int
        val type: Int

        // Without attrs both values fall back to 0, which gives the large size with the default
        // colour scheme. The presets are applied before super.applyAttributes runs.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PonyButton)

            buttonSize = typedArray.getInt(R.styleable.PonyButton_button_size, 0)
            type = typedArray.getInt(R.styleable.PonyButton_button_type, 0)

            typedArray.recycle()
        } else {
            buttonSize = 0
            type = 0
        }

        setButtonSize(buttonSize)
        setButtonType(type)
        super.applyAttributes(context, attrs)
    }

    /**
     * Mapping: 2 is small, 1 is medium, and every other value, including the default 0, is large.
     */
    open fun setButtonSize(buttonSize: Int) {
        when (buttonSize) {
            2 -> smallStyle()
            1 -> mediumStyle()
            else -> largeStyle()
        }
    }

    /**
     * Mapping: 1 is light, 2 is white, and every other value, including the default 0, is the
     * default scheme.
     */
    private fun setButtonType(type: Int) {
        when (type) {
            1 -> lightStyle()
            2 -> whiteStyle()
            else -> defaultStyle()
        }
    }


    open fun largeStyle() {
        textSize = 16f
        expectedHeight = resources.getDimensionPixelSize(R.dimen.large_button_height)
        setRadiusStyle {
            cornerRadius = resources.getDimension(R.dimen.default_corner_radius)
        }
    }

    open fun mediumStyle() {
        textSize = 16f
        expectedHeight = resources.getDimensionPixelSize(R.dimen.medium_button_height)
        setRadiusStyle {
            cornerRadius = resources.getDimension(R.dimen.default_corner_radius)
        }
    }

    open fun smallStyle() {
        textSize = 14f
        expectedHeight = resources.getDimensionPixelSize(R.dimen.small_button_height)
        setRadiusStyle {
            cornerRadius = resources.getDimension(R.dimen.default_corner_radius)
        }
    }

    private fun defaultStyle() {
        setTextStyle {
            // 字体颜色
            normalTextColor = getColor(R.color.W)
            disableTextColor = getColor(R.color.W)
        }
        setBackgroundStyle {
            // 背景颜色
            colorNormalStart = getColor(R.color.B)
            colorNormalEnd = getColor(R.color.B)
            colorPressedStart = getColor(R.color.B1)
            colorPressedEnd = getColor(R.color.B1)
            colorDisableStart = 0x7F000000 + getColor(R.color.B)
            colorDisableEnd = 0x7F000000 + getColor(R.color.B)
        }
    }

    private fun lightStyle() {
        setTextStyle {
            // 字体颜色
            normalTextColor = getColor(R.color.F1)
            disableTextColor = 0x7F000000 + getColor(R.color.F4)
        }
        setBackgroundStyle {
            // 背景颜色
            colorNormalStart = getColor(R.color.BGb2)
            colorNormalEnd = getColor(R.color.BGb2)
            colorPressedStart = getColor(R.color.F4)
            colorPressedEnd = getColor(R.color.F4)
            colorDisableStart = getColor(R.color.BG)
            colorDisableEnd = getColor(R.color.BG)
        }
    }

    private fun whiteStyle() {
        setTextStyle {
            // 字体颜色
            normalTextColor = getColor(R.color.F1)
            disableTextColor = 0x7F000000 + getColor(R.color.F1)
        }
        setBackgroundStyle {
            // 背景颜色
            colorNormalStart = getColor(R.color.W)
            colorNormalEnd = getColor(R.color.W)
            colorPressedStart = getColor(R.color.F4)
            colorPressedEnd = getColor(R.color.F4)
            colorDisableStart = getColor(R.color.BG)
            colorDisableEnd = getColor(R.color.BG)

            // 边框
            this@PonyButton.setStrokeStyle {
                strokeWidth = resources.getDimension(R.dimen.dp1)
                strokeColor = getColor(R.color.F4)
                strokeDisableColor = getColor(R.color.BG)
            }
        }
    }

    /**
     * Uses the theme-less Resources.getColor(int) to resolve the colour resource to an ARGB int.
     */
    private fun getColor(colorRes: Int): Int {
        return context.resources.getColor(colorRes)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // The parent's size is ignored for UNSPECIFIED and EXACTLY, so the preset height always
        // wins there. AT_MOST takes the smaller of the two values. For example, a limit of 40px
        // with expectedHeight 48 gives exactly 40.
        val height = when (heightMode) {
            MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY)
            MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY)
            MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(heightMeasureSpec), expectedHeight), MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, height)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(left: Drawable?, top: Drawable?,
                                                         right: Drawable?, bottom: Drawable?) {
        // With a left icon, content is aligned to the start and centered vertically, and
        // onLayout's padding then shifts it to the middle. Without one, content is fully centered.
        // setCompoundDrawables applies the same rule.
        gravity = if (left != null) {
            Gravity.CENTER_VERTICAL or Gravity.START
        } else {
            Gravity.CENTER
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?,
                                      right: Drawable?, bottom: Drawable?) {
        gravity = if (left != null) {
            Gravity.CENTER_VERTICAL or Gravity.START
        } else {
            Gravity.CENTER
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Center text and icons together by adjusting the horizontal padding

        // Left and right icons
        val leftDraw = compoundDrawables[0]
        val rightDraw = compoundDrawables[2]

        // The icon spacing is reset to dp2 on every layout pass, replacing any value set elsewhere
        // before the sizes below are computed.
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp2)

        // centerBias adds twice the drawable padding for each icon, and iconArea adds each icon's
        // intrinsic width. Top and bottom drawables are not counted.
        var centerBias = 0
        var iconArea = 0
        // If a drawable is present, add its width and twice the drawable padding
        if (leftDraw != null) {
            iconArea += leftDraw.intrinsicWidth
            centerBias += 2 * compoundDrawablePadding
        }
        if (rightDraw != null) {
            iconArea += rightDraw.intrinsicWidth
            centerBias += 2 * compoundDrawablePadding
        }

        // Get the text paint to measure text width
        val pr = paint

        // Measures the whole text as a single line with the current paint, so line breaks are not
        // taken into account.
        val textWidth = pr.measureText(text.toString()).toInt()

        // Remaining horizontal space split evenly between both sides
        var bias = Math.max(0, (width - textWidth - iconArea - centerBias) / 2)

        // Example: width 300, text 100, one left icon 24 wide and padding 4 give centerBias 8, so
        // bias is (300-100-24-8)/2 = 84 on each side. If the content is wider than the view, bias
        // is clamped to 0.
        setPadding(bias, paddingTop, bias, paddingBottom)
    }

}
