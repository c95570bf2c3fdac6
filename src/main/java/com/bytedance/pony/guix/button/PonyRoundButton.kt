/*
 * A round button built on FlatButton. readAttributes turns two XML integers into a size style
 * (text size, expected height and width, corner radius) and a color style (text, fill and, for the
 * white type, stroke colors) before the superclass reads its own attributes. onMeasure then turns
 * both measure specs into exact ones taken from the expected size. Setting compound drawables also
 * picks the gravity. onLayout recomputes the horizontal padding so that the text and side
 * drawables sit in the middle. The expected size fields are written by the size styles and read by
 * onMeasure, so a size style must run before measuring.
 */
package com.bytedance.pony.guix.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import com.bytedance.pony.guix.R
import kotlin.math.min

/**
 *@description :小马的常用圆形按钮
 */
class PonyRoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlatButton(context, attrs, defStyleAttr) {

    /**
     * Set only by the size styles; while it is still 0, onMeasure asks for a zero height.
     */
    private var expectedHeight: Int = 0
    /**
     * Every size style fills this from the same height dimension as expectedHeight, so the button
     * measures square unless a parent limit caps one side.
     */
    private var expectedWidth: Int = 0

    /**
     * Both values default to 0, so with no attribute set, or a null attrs, the button gets the
     * large size and the default colors. Size and type are applied before the superclass reads its
     * own attributes.
     */
    override fun readAttributes(context: Context, attrs: AttributeSet?) {
        var buttonSize = 0
        var buttonType = 0
        attrs?.let {
            // Any attribute missing from the XML falls back to the 0 passed as default below.
            val array = context.obtainStyledAttributes(attrs, R.styleable.PonyRoundButton)
            buttonSize = array
                .getInt(R.styleable.PonyRoundButton_round_button_size, buttonSize)
            buttonType = array
                .getInt(R.styleable.PonyRoundButton_round_button_type, buttonType)

            // The array goes back to the system here, so every read from it must come before this
            // call.
            array.recycle()
        }
        setButtonSize(buttonSize)
        setButtonType(buttonType)
        super.readAttributes(context, attrs)
    }

    private fun setButtonSize(buttonSize: Int) {
        // 1 picks medium and 2 picks small. Any other value, including the default 0, picks large.
        when (buttonSize) {
            1 -> mediumStyle()
            2 -> smallStyle()
            else -> largeStyle()
        }
    }

    private fun setButtonType(buttonType: Int) {
        // 1 picks light and 2 picks white. Any other value, including the default 0, picks the
        // default fill.
        when (buttonType) {
            1 -> lightStyle()
            2 -> whiteStyle()
            else -> defaultStyle()
        }
    }

    /**
     *  大尺寸
     */
    private fun largeStyle() {
        setTextSize(16F)
        expectedHeight = resources.getDimensionPixelSize(R.dimen.large_button_height)
        expectedWidth =   resources.getDimensionPixelSize(R.dimen.large_button_height)
        setRadiusStyle {
            cornerRadius = resources.getDimension(R.dimen.large_corner_radius)
        }
    }

    /**
     *  中尺寸
     */
    private fun mediumStyle() {
        setTextSize(16F)
        expectedHeight = resources.getDimensionPixelSize(R.dimen.medium_button_height)
        expectedWidth =   resources.getDimensionPixelSize(R.dimen.medium_button_height)
        setRadiusStyle {
            cornerRadius = resources.getDimension(R.dimen.medium_corner_radius)
        }
    }

    /**
     *  小尺寸
     */
    private fun smallStyle() {
        setTextSize(14F)
        expectedHeight = resources.getDimensionPixelSize(R.dimen.small_button_height)
        expectedWidth =   resources.getDimensionPixelSize(R.dimen.small_button_height)
        setRadiusStyle {
            cornerRadius = resources.getDimension(R.dimen.small_corner_radius)
        }
    }



    /**
     * 默认按钮
     *
     */
    private fun defaultStyle() {
        // 文字
        setTextStyle {
            normalTextColor = getColor(R.color.W)
            disableTextColor = getColor(R.color.W)
        }
        // 填充颜色
        setBackgroundStyle {
            colorNormalStart = getColor(R.color.B)
            colorNormalEnd = getColor(R.color.B)
            colorPressedStart = getColor(R.color.B1)
            colorPressedEnd = getColor(R.color.B1)
            // Adding 0x7F000000 adds to the alpha byte, and Int addition wraps. An opaque color
            // 0xFFxxxxxx therefore becomes 0x7Exxxxxx, about half transparent, for the disabled
            // state.
            colorDisableStart = getColor(R.color.B) + 0x7F000000
            colorDisableEnd = getColor(R.color.B) + 0x7F000000
        }
    }

    /**
     * 浅色按钮
     *
     */
    private fun lightStyle() {
        // 文字
        setTextStyle {
            normalTextColor = getColor(R.color.F1)
            // The same alpha addition as in the default style. An opaque color becomes about half
            // transparent when the button is disabled.
            disableTextColor = getColor(R.color.F2) + 0x7F000000
        }
        // 填充颜色
        setBackgroundStyle {
            colorNormalStart = getColor(R.color.BGb2)
            colorNormalEnd = getColor(R.color.BGb2)
            colorPressedStart = getColor(R.color.F4)
            colorPressedEnd = getColor(R.color.F4)
            colorDisableStart = getColor(R.color.BG)
            colorDisableEnd = getColor(R.color.BG)
        }
    }


    /**
     * 白色按钮
     *
     */
    private fun whiteStyle() {
        // 文字
        setTextStyle {
            normalTextColor = getColor(R.color.F1)
            disableTextColor = getColor(R.color.F2) + 0x7F000000
        }
        // 填充颜色
        setBackgroundStyle {
            colorNormalStart = getColor(R.color.W)
            colorNormalEnd = getColor(R.color.W)
            colorPressedStart = getColor(R.color.F4)
            colorPressedEnd = getColor(R.color.F4)
            colorDisableStart = getColor(R.color.BG)
            colorDisableEnd = getColor(R.color.BG)

            // The stroke is set inside the background block. Of the three color styles, only the
            // white one adds an outline.
            setStrokeStyle {
                strokeWidth = resources.getDimension(R.dimen.dp1)
                strokeColor = getColor(R.color.F4)
                strokeDisableColor = getColor(R.color.BG)
            }

        }
    }



    /**
     * Resolves a color resource id to a packed ARGB int through the context's resources.
     */
    private fun getColor(@ColorRes color: Int): Int {
        return context.resources.getColor(color)
    }

    /**
     * Each branch ends in an EXACTLY spec. This forces the height to expectedHeight, or to the
     * parent's limit when that limit is smaller.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = View.MeasureSpec.getMode(heightMeasureSpec)
        val newHeightMeasureSpec: Int
        when (mode) {
            // The parent's limit caps the size. With AT_MOST 300 and an expected height of 120 the
            // result is exactly 120; with AT_MOST 80 it is exactly 80.
            MeasureSpec.AT_MOST -> {
                newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    min(
                        View.MeasureSpec.getSize(heightMeasureSpec),
                        expectedHeight
                    ), View.MeasureSpec.EXACTLY
                )
            }
            // A fixed size from the parent is replaced, so a fixed layout height does not change
            // the measured height.
            MeasureSpec.EXACTLY -> {
                newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    expectedHeight, View.MeasureSpec.EXACTLY)
            }
            MeasureSpec.UNSPECIFIED -> {
                newHeightMeasureSpec =  View.MeasureSpec.makeMeasureSpec(
                    expectedHeight, View.MeasureSpec.EXACTLY)
            }
            else -> {
                newHeightMeasureSpec =  View.MeasureSpec.makeMeasureSpec(
                    expectedHeight, View.MeasureSpec.EXACTLY)
            }
        }

        // The width goes through the same rules as the height, using expectedWidth.
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val newWidthMeasureSpec: Int
        when (widthMode) {
            MeasureSpec.AT_MOST -> {
                newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    min(
                        View.MeasureSpec.getSize(widthMeasureSpec),
                        expectedWidth
                    ), View.MeasureSpec.EXACTLY
                )
            }
            MeasureSpec.EXACTLY -> {
                newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    expectedWidth, View.MeasureSpec.EXACTLY)
            }
            MeasureSpec.UNSPECIFIED -> {
                newWidthMeasureSpec =  View.MeasureSpec.makeMeasureSpec(
                    expectedWidth, View.MeasureSpec.EXACTLY)
            }
            else -> {
                newWidthMeasureSpec =  View.MeasureSpec.makeMeasureSpec(
                    expectedWidth, View.MeasureSpec.EXACTLY)
            }
        }

        // The superclass measures with the forced exact specs instead of the ones it was given.
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // With a left icon the content starts at the start edge, centered vertically. Without one
        // it is centered both ways.
        val gravity = if (left != null) {
            Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            Gravity.CENTER
        }
        // Gravity is set before delegating, so it is in place when the drawables are applied.
        this.gravity = gravity
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    /**
     * Mirrors the override above, so gravity is updated whichever of the two drawable setters is
     * called.
     */
    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        val gravity = if (left != null) {
            Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            Gravity.CENTER
        }
        this.gravity = gravity
        super.setCompoundDrawables(left, top, right, bottom)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The superclass lays out first, so width and the compound drawables are current for the
        // math below.
        super.onLayout(changed, left, top, right, bottom)

        val drawables = compoundDrawables
        // compoundDrawables is ordered left, top, right, bottom, so only indices 0 and 2 take
        // horizontal space.
        val drawableLeft: Drawable? = drawables[0]
        val drawableRight: Drawable? = drawables[2]
        // Holds the width of each side drawable plus one compoundDrawablePadding for each drawable
        // present. It stays 0 when neither side has a drawable.
        var drawablePadding = 0

        if (drawableLeft != null) {
            drawablePadding += drawableLeft.intrinsicWidth + compoundDrawablePadding
        }

        if (drawableRight != null) {
            drawablePadding += drawableRight.intrinsicWidth + compoundDrawablePadding
        }

        // Splits the space left over by the side drawables and the text evenly as horizontal
        // padding. Example: width 100, left icon 24, drawable padding 8 and text 40 give
        // (100 - 32 - 40) / 2 = 14 on each side. Content wider than the view makes this negative.
        val padding = (width - drawablePadding - paint.measureText(text.toString()).toInt()) / 2
        // Only the left and right padding change; the top and bottom padding are kept.
        setPadding(padding, paddingTop, padding, paddingBottom)
    }
}
