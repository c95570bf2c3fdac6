/*
 * A FrameLayout that inflates its own child layout. Through adapter, callers swap the background
 * image, show or hide the ball image, and optionally override the heights of the background and
 * grid images.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bytedance.edu.pony.lesson.qav2.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.setHeight

class RoundBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use, so it must not be read before init has inflated the layout that holds
     * this view.
     */
    private val roundView: ImageView by lazy { findViewById<ImageView>(R.id.qa_iv_bg_blur) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_view_blur_background, this, true)
    }

    /**
     * @param resId 背景图的@DrawableRes
     */
    fun adapter(@DrawableRes resId: Int, hasBall: Boolean = true, height: Int?) {
        if (hasBall) {
            findViewById<ImageView>(R.id.bg_img_ball).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.bg_img_ball).visibility = View.GONE
            // Without the ball, the top margins of both the background and grid images are set to
            // zero.
            roundView.margin(topMargin = 0)
            findViewById<ImageView>(R.id.img_grid).margin(topMargin = 0)
        }
        // A null height leaves both image heights unchanged.
        height?.let {
            roundView.setHeight(it)
            findViewById<ImageView>(R.id.img_grid).setHeight(it)
        }
        roundView.setImageDrawable(context.getDrawable(resId))
    }
}
