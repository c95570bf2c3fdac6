/*
 * Builds a round-cornered button whose size and colour scheme come from two integer XML attributes
 * read in b, each mapped by a when to one size preset and one colour preset. The presets set the
 * text size, the expected height and width, the corner radius and the colours through the
 * superclass's style blocks. onMeasure then forces both dimensions to exactly those expected pixel
 * sizes, shrinking only when the parent gives a smaller AT_MOST bound. Setting compound drawables
 * picks gravity from whether a left drawable exists, and onLayout recomputes equal left and right
 * padding from the drawable and text widths after every layout pass.
 */
package com.bytedance.ponyguix.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import com.example.ponyguix.R
import kotlin.math.min

class PonyRoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlatButton(context, attrs, defStyleAttr) {

    /**
     * Pixel sizes written by the size preset and read by onMeasure; until a preset runs they stay
     * 0, and onMeasure would then request 0 exactly.
     */
    private var expectedHeight = 0
    private var expectedWidth = 0

    /**
     * Reads the attributes only when attrs is non-null; no attrs or a missing attribute leaves
     * index 0, which hits the else branches, so the large size and default colours are the
     * fallback. The TypedArray is recycled straight after reading.
     */
    override fun b(context: Context, attrs: AttributeSet?) {
        var sizeIndex = 0
        var typeIndex = 0

        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.PonyRoundButton)
            sizeIndex = array.getInt(R.styleable.PonyRoundButton_round_button_size, 0)
            typeIndex = array.getInt(R.styleable.PonyRoundButton_round_button_type, 0)
            array.recycle()
        }

        // Both presets are applied before the superclass's b receives the same attrs.
        setButtonSize(sizeIndex)
        setButtonType(typeIndex)

        super.b(context, attrs)
    }

    private fun setButtonSize(sizeIndex: Int) {
        // Any value other than 1 or 2, including unknown ones, selects the large preset.
        when (sizeIndex) {
            1 -> mediumStyle()
            2 -> smallStyle()
            else -> largeStyle()
        }
    }

    private fun setButtonType(typeIndex: Int) {
        // As with size, any value other than 1 or 2 selects the default colours.
        when (typeIndex) {
            1 -> lightStyle()
            2 -> whiteStyle()
            else -> defaultStyle()
        }
    }

    private fun largeStyle() {
        setTextSize(16f)
        expectedHeight = resources.getDimensionPixelSize(R.dimen.large_button_height)
        // Width is read from the same height dimension as the height, so every size preset
        // measures square.
        expectedWidth = resources.getDimensionPixelSize(R.dimen.large_button_height)
        setRadiusStyle {
            setCornerRadius(resources.getDimension(R.dimen.large_corner_radius))
        }
    }

    private fun mediumStyle() {
        setTextSize(16f)
        expectedHeight = resources.getDimensionPixelSize(R.dimen.medium_button_height)
        expectedWidth = resources.getDimensionPixelSize(R.dimen.medium_button_height)
        setRadiusStyle {
            setCornerRadius(resources.getDimension(R.dimen.medium_corner_radius))
        }
    }

    private fun smallStyle() {
        setTextSize(14f)
        expectedHeight = resources.getDimensionPixelSize(R.dimen.small_button_height)
        expectedWidth = resources.getDimensionPixelSize(R.dimen.small_button_height)
        setRadiusStyle {
            setCornerRadius(resources.getDimension(R.dimen.small_corner_radius))
        }
    }

    /**
     * Text stays the same colour whether enabled or disabled; the disabled background is the int
     * value of B with a fixed constant added.
     */
    private fun defaultStyle() {
        setTextStyle {
            setNormalTextColor(getColor(R.color.W))
            setDisableTextColor(getColor(R.color.W))
        }

        setBackgroundStyle {
            setColorNormalStart(getColor(R.color.B))
            setColorNormalEnd(getColor(R.color.B))
            setColorPressedStart(getColor(R.color.B1))
            setColorPressedEnd(getColor(R.color.B1))
            setColorDisableStart(getColor(R.color.B) + 0x7F000000)
            setColorDisableEnd(getColor(R.color.B) + 0x7F000000)
        }
    }

    private fun lightStyle() {
        setTextStyle {
            setNormalTextColor(getColor(R.color.F1))
            setDisableTextColor(getColor(R.color.F2) + 0x7F000000)
        }

        setBackgroundStyle {
            setColorNormalStart(getColor(R.color.BGb2))
            setColorNormalEnd(getColor(R.color.BGb2))
            setColorPressedStart(getColor(R.color.F4))
            setColorPressedEnd(getColor(R.color.F4))
            setColorDisableStart(getColor(R.color.BG))
            setColorDisableEnd(getColor(R.color.BG))
        }
    }

    private fun whiteStyle() {
        setTextStyle {
            setNormalTextColor(getColor(R.color.F1))
            setDisableTextColor(getColor(R.color.F2) + 0x7F000000)
        }

        setBackgroundStyle {
            setColorNormalStart(getColor(R.color.W))
            setColorNormalEnd(getColor(R.color.W))
            setColorPressedStart(getColor(R.color.F4))
            setColorPressedEnd(getColor(R.color.F4))
            setColorDisableStart(getColor(R.color.BG))
            setColorDisableEnd(getColor(R.color.BG))
            // The white preset is the only one that adds a stroke, set inside its background
            // block.
            setStrokeStyle {
                setStrokeWidth(resources.getDimension(R.dimen.dp1))
                setStrokeColor(getColor(R.color.F4))
                setStrokeDisableColor(getColor(R.color.BG))
            }
        }
    }

    /**
     * Resolves a colour resource through the view's resources; every preset calls it for each
     * colour it sets.
     */
    private fun getColor(resource: Int): Int {
        return context.resources.getColor(resource)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // For example, with expectedHeight 120, AT_MOST 300 becomes EXACTLY 120, while AT_MOST 80
        // becomes EXACTLY 80, so the parent's bound only ever shrinks the button.
        val newHeightMeasureSpec = when (heightMode) {
            MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                min(heightSize, expectedHeight),
                MeasureSpec.EXACTLY
            )
            // An exact size from the parent is discarded in favour of expectedHeight, so
            // layout_height values never change this view's height.
            MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY)
            MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(
                expectedHeight,
                MeasureSpec.EXACTLY
            )
            else -> MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY)
        }

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Width follows the same rules as height, using expectedWidth.
        val newWidthMeasureSpec = when (widthMode) {
            MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                min(widthSize, expectedWidth), MeasureSpec.EXACTLY
            )
            MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.EXACTLY)
            MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.EXACTLY)
        }

        // Both specs handed on are EXACTLY, so the superclass measures to these sizes rather than
        // to its content.
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // A left drawable switches to start-aligned, vertically centred content; horizontal
        // centring is then left to the padding set in onLayout.
        gravity = when(left) {
            null -> Gravity.CENTER
            else -> Gravity.CENTER_VERTICAL or Gravity.START
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // Same gravity rule as the intrinsic-bounds setter, since callers may set drawables
        // through either method.
        gravity = when(left) {
            null -> Gravity.CENTER
            else -> Gravity.CENTER_VERTICAL or Gravity.START
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Runs after the superclass layout so width holds the final laid-out size.
        super.onLayout(changed, left, top, right, bottom)
        val drawables = compoundDrawables
        // compoundDrawables is ordered left, top, right, bottom, so indices 0 and 2 are the
        // horizontal drawables; top and bottom are ignored.
        val leftDrawable = drawables[0]
        val rightDrawable = drawables[2]
        var drawablesWidth = 0
        if (leftDrawable != null) {
            drawablesWidth += leftDrawable.intrinsicWidth;
        }
        if (rightDrawable != null) {
            drawablesWidth += rightDrawable.intrinsicWidth;
        }

        // Symmetric horizontal padding keeps the drawables centred
        if (drawablesWidth > 0) {
            // The drawable padding is counted once per present horizontal drawable, so a button
            // with both adds it twice.
            val drawableCount = (if (leftDrawable != null) 1 else 0) + (if (rightDrawable != null) 1 else 0)
            drawablesWidth += compoundDrawablePadding * drawableCount
        }
        // Measures the whole text as a single line with the current paint, truncated to whole
        // pixels.
        val textWidth = paint.measureText(text.toString()).toInt()
        val padding = (width - drawablesWidth - textWidth) / 2
        // For example, a width of 200 with one 24-wide drawable, no drawable padding and 40-wide
        // text gives 68 on each side. The value goes negative if the content is wider than the view.
        setPadding(padding, paddingTop, padding, paddingBottom)
    }
}
