/*
 * Three children are stacked in the frame: the snapshot fills the width at a fixed height, the
 * title sits at its bottom centre, and the result dot is pinned to the top right. setData fills
 * all three and can be called again to reuse the card, and setTitleGravity moves the title
 * afterwards.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult

/**
 * The card of one exercise in the video's thumbnail list: the snapshot of the exercise, its title
 * over it, and a dot in the corner coloured by the answer's result (none while it is unknown).
 */
class VideoThumbnailWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val snapshotView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // This backdrop shows while no image is loaded or when the url is empty.
        setBackgroundColor(Color.parseColor("#33000000"))
    }

    private val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    private val resultView = View(context)

    init {
        val imageHeight = UiUtil.dp2px(56f)
        addView(snapshotView, LayoutParams(LayoutParams.MATCH_PARENT, imageHeight))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        })
        val dotSize = UiUtil.dp2px(8f)
        addView(resultView, LayoutParams(dotSize, dotSize).apply {
            gravity = Gravity.TOP or Gravity.END
            // The 8 dp dot is inset by half its size, 4 dp, from the top and right edges.
            topMargin = dotSize / 2
            rightMargin = dotSize / 2
        })
        resultView.visibility = View.GONE
    }

    fun setTitleGravity(gravity: Int) {
        (titleView.layoutParams as LayoutParams).gravity = gravity
        // Changing the existing layout params in place does not trigger a new layout by itself.
        titleView.requestLayout()
    }

    fun setData(title: String, url: String, result: ComponentResult) {
        titleView.text = title
        // Clearing cancels any earlier Glide load into this view, so a reused card neither keeps
        // nor later receives the previous snapshot.
        if (url.isEmpty()) {
            Glide.with(this).clear(snapshotView)
            snapshotView.setImageDrawable(null)
        } else {
            Glide.with(this).load(url).into(snapshotView)
        }
        val color = when (result) {
            ComponentResult.AllRight -> Color.parseColor("#2DBE60")
            ComponentResult.HalfRight -> Color.parseColor("#FFA826")
            // Timeout shares the wrong colour, and any other result hides the dot.
            ComponentResult.Wrong, ComponentResult.Timeout -> Color.parseColor("#F55A4E")
            else -> null
        }
        if (color == null) {
            resultView.visibility = View.GONE
        } else {
            resultView.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
            }
            resultView.visibility = View.VISIBLE
        }
    }
}
