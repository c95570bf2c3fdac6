/*
 * An image view whose height is forced to 270/375 of its given width.
 */
package com.bytedance.edu.pony.elective.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.roundToInt

class FixedRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec passes through unchanged, and the height is exact and rounded, so 375
        // gives 270 and 360 gives 259.2, which rounds to 259.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                ((MeasureSpec.getSize(widthMeasureSpec) * 270.0f / 375.0f).roundToInt()),
                MeasureSpec.EXACTLY
            )
        )
    }
}
