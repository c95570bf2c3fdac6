/*
 * Configures a flat button from two integer XML attributes, one picking a size (text size, target
 * height, corner radius) and one picking a colour scheme for text, background and, for one type, a
 * stroke. readAttributes applies the size and the type through the style helpers inherited from
 * FlatButton, then hands over to the parent. The height chosen by the size style is stored in
 * expectedHeight and forced onto the view in onMeasure. Gravity follows whether a left compound
 * drawable is set, and onLayout pads both sides equally so text and drawables sit centred.
 */
package com.bytedance.pony.guix.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import com.bytedance.pony.guix.R

/**
 * @Desc 小马按钮
 */

open class PonyButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FlatButton(context, attrs, defStyleAttr) {

    /**
     * Target height in pixels, written by largeStyle, mediumStyle or smallStyle. It stays 0 until
     * one of them runs, and onMeasure uses it as the view's height.
     */
    private var expectedHeight = 0

    override fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Defaults of 0 mean a missing attribute set gives the large size and the default colour
        // scheme.
        var buttonSize = 0
        var buttonType = 0
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PonyButton)
            buttonSize = typedArray.getInt(R.styleable.PonyButton_button_size, 0)
            buttonType = typedArray.getInt(R.styleable.PonyButton_button_type, 0)
            typedArray.recycle()
        }
        // Size and type are applied before super.readAttributes, so the parent's own attribute
        // handling runs after these styles.
        setButtonSize(buttonSize)
        setButtonType(buttonType)
        super.readAttributes(context, attrs)
    }

    /**
     * Maps the attribute value: 1 gives medium, 2 gives small, and any other value, including 0,
     * gives large. Subclasses can override this to remap sizes.
     */
    open fun setButtonSize(size: Int) {
        when (size) {
            1 -> {
                mediumStyle()
            }
            2 -> {
                smallStyle()
            }
            else -> {
                largeStyle()
            }
        }
    }

    /**
     * 1 gives light, 2 gives white and 3 gives chosen. Any other value falls back to the default
     * scheme.
     */
    private fun setButtonType(type: Int) {
        when (type) {
            1 -> {
                lightStyle()
            }
            2 -> {
                whiteStyle()
            }
            3 -> {
                chosenStyle()
            }
            else -> {
                defaultStyle()
            }
        }
    }

    /**
     * The three size styles differ only in text size and target height, and all share the same
     * corner radius.
     */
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
            normalTextColor = getColor(R.color.W)
            disableTextColor = getColor(R.color.W)
        }
        setBackgroundStyle {
            colorNormalStart = getColor(R.color.B)
            colorNormalEnd = getColor(R.color.B)
            colorPressedStart = getColor(R.color.B1)
            colorPressedEnd = getColor(R.color.B1)
            colorDisableStart = getColor(R.color.B) + 0x7F000000
            colorDisableEnd = getColor(R.color.B) + 0x7F000000
        }
    }

    private fun lightStyle() {
        setTextStyle {
            normalTextColor = getColor(R.color.F1)
            disableTextColor = getColor(R.color.F4) + 0x7F000000
        }
        setBackgroundStyle {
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
            normalTextColor = getColor(R.color.F1)
            disableTextColor = getColor(R.color.F1) + 0x7F000000
        }
        setBackgroundStyle {
            colorNormalStart = getColor(R.color.W)
            colorNormalEnd = getColor(R.color.W)
            colorPressedStart = getColor(R.color.F4)
            colorPressedEnd = getColor(R.color.F4)
            colorDisableStart = getColor(R.color.BG)
            colorDisableEnd = getColor(R.color.BG)
            // The qualified receiver sends the stroke call to the button itself rather than to the
            // receiver of the enclosing background block. This is the only type that sets a
            // stroke.
            this@PonyButton.setStrokeStyle {
                strokeWidth = resources.getDimension(R.dimen.dp1)
                strokeColor = getColor(R.color.F4)
                strokeDisableColor = getColor(R.color.BG)
            }
        }
    }

    /**
     * Unlike the other types, this style sets no pressed colours.
     */
    private fun chosenStyle() {
        setTextStyle {
            normalTextColor = getColor(R.color.F1)
            disableTextColor = getColor(R.color.W)
        }
        setBackgroundStyle {
            colorNormalStart = getColor(R.color.BGb2)
            colorNormalEnd = getColor(R.color.BGb2)
            colorDisableStart = getColor(R.color.B)
            colorDisableEnd = getColor(R.color.B)
        }
    }

    /**
     * Resolves a colour resource through the view's context resources to a packed int.
     */
    private fun getColor(@ColorRes textColorRes: Int): Int {
        return context.resources.getColor(textColorRes)
    }

    /**
     * Every branch passes an EXACTLY spec, so the height is fixed to expectedHeight whatever the
     * parent asks, and only AT_MOST can shrink it. With an AT_MOST limit of 100 and expectedHeight
     * 120, the button measures 100 tall; with a limit of 150 it measures 120. An EXACTLY request
     * of 200 still yields 120.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, when (View.MeasureSpec.getMode(heightMeasureSpec)) {
            View.MeasureSpec.EXACTLY -> {
                View.MeasureSpec.makeMeasureSpec(expectedHeight, View.MeasureSpec.EXACTLY)
            }
            View.MeasureSpec.AT_MOST -> {
                View.MeasureSpec.makeMeasureSpec(Math.min(View.MeasureSpec.getSize(heightMeasureSpec), expectedHeight), View.MeasureSpec.EXACTLY)
            }
            View.MeasureSpec.UNSPECIFIED -> {
                View.MeasureSpec.makeMeasureSpec(expectedHeight, View.MeasureSpec.EXACTLY)
            }
            else -> View.MeasureSpec.makeMeasureSpec(expectedHeight, View.MeasureSpec.EXACTLY)
        })
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // A left drawable aligns content to the start so the padding from onLayout places it;
        // without one, the content is centred. Both drawable setters apply the same rule, so
        // either entry point keeps gravity in sync.
        gravity = if (left != null) {
            Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            Gravity.CENTER
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        gravity = if (left != null) {
            Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            Gravity.CENTER
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }

    // Centers the text together with the left/right drawables by equal horizontal padding.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // compoundDrawables holds left, top, right and bottom in that order, and only indexes 0
        // and 2 affect horizontal space.
        val drawable = compoundDrawables
        val leftDrawable = drawable[0]
        val rightDrawable = drawable[2]
        var drawableWidth = 0
        var drawablePaddingWidth = 0
        // The drawable gap is reset to dp2 on every layout, overriding any value set elsewhere,
        // before the width sum below uses it.
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp2)
        if (leftDrawable != null) {
            drawableWidth += leftDrawable.intrinsicWidth
            drawablePaddingWidth += compoundDrawablePadding * 2
        }
        if (rightDrawable != null) {
            drawableWidth += rightDrawable.intrinsicWidth
            drawablePaddingWidth += compoundDrawablePadding * 2
        }

        // Measures the whole text as one line with the current paint, so multi-line text counts as
        // the width of its plain string.
        val textWidth = paint.measureText(text.toString()).toInt()
        // Each present drawable counts its own width plus twice the drawable padding. With width
        // 300, text 100, one 20px left drawable and 4px padding: (300 - 100 - 20 - 8) / 2 = 86 on
        // each side. Content wider than the view gives no padding.
        val padding = ((width - textWidth - drawableWidth - drawablePaddingWidth) / 2).coerceAtLeast(0)

        // Only left and right padding change; top and bottom keep their current values.
        setPadding(padding, paddingTop, padding, paddingBottom)
    }

}
