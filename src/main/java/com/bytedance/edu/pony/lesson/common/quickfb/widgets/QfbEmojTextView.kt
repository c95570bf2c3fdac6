/*
 * A vertical view built in code that shows a 40dp square image centred above a small white label.
 * setImageText fills both, then measures and lays out the view at its natural size, so it has real
 * bounds even without a parent layout pass.
 */
package com.bytedance.edu.pony.lesson.common.quickfb.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.common.utility.UIUtils

class QfbEmojTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mEmojIv: ImageView
    private val mContentTv: TextView

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        // dip2Px converts 40dp to pixels, and toInt drops the fraction.
        mEmojIv = ImageView(context).apply {
            val iconSize = UIUtils.dip2Px(context, 40f).toInt()
            addView(this, LayoutParams(iconSize, iconSize))
        }

        mContentTv = TextView(context).apply {
            textSize = 10f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FFFFFF"))
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setImageText(imageId: Int, content: String) {
        mEmojIv.setImageResource(imageId)
        mContentTv.text = content
        // UNSPECIFIED specs let each child take its wrap-content size, so the measured width is
        // the wider of the icon and the text.
        measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Places the view at origin (0, 0) with its measured size.
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
