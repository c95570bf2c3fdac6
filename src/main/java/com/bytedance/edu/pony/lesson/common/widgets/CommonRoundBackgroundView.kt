/*
 * Inflates a background layout that holds a round image, an optional ball image and a grid image,
 * and lets adapter set them up. With hasBall false, adapter hides the ball and pulls the round
 * image and the grid to a zero top margin. A given height is applied to both the round image and
 * the grid.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.setHeight
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 公共背景视图
 */
class CommonRoundBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Cached at construction; the ball and grid images are looked up by id on every adapter call.
     */
    private val roundView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.lesson_layout_view_tip_background,this,true)
        roundView = findViewById<ImageView>(R.id.qa_iv_bg_blur)
    }

    /**
     * Example: adapter(res, false, 303) hides the ball, sets both top margins to 0, sets both
     * heights to 303, then shows res. Passing hasBall true only makes the ball visible again and
     * does not restore margins cleared by an earlier call. A null height keeps the current
     * heights.
     */
    fun adapter(@DrawableRes resId: Int, hasBall: Boolean = true, height: Int?=null){
        if (PatchProxy.proxy(arrayOf(resId, hasBall, height),this,changeQuickRedirect,false,5391).isSupported){
            return
        }
        if(hasBall){
            findViewById<ImageView>(R.id.bg_img_ball).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.bg_img_ball).visibility = View.GONE
            roundView.margin(topMargin = 0)
            findViewById<ImageView>(R.id.img_grid).margin(topMargin = 0)
        }

        if(height!=null){
            roundView.setHeight(height)
            findViewById<ImageView>(R.id.img_grid).setHeight(height)
        }
        // The drawable is set last, after visibility, margins and heights have been changed.
        roundView.setImageDrawable(context.getDrawable(resId))
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
