/*
 * Shows one numbered result badge for a pretest question. The layout is inflated once when the
 * view is built. bindData then sets the number text and picks a background from the interaction's
 * judge flag and student result. It also replaces the view's layout params with wrap-content
 * sizing plus margins. Calling it again rewrites the text and params; the image stays as it was
 * only when no drawable is chosen.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views.pretest

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.student.InteractionResult

class ResultIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){

    init {
        LayoutInflater.from(context).inflate(R.layout.player_layout_result_icon, this, true)
    }

    fun bindData(questionNum: Int, result: InteractionResult) {
        findViewById<TextView>(R.id.result_icon_num).text = questionNum.toString()
        when (result.isJudge) {
            // When isJudge is 1, stuResult picks the right or wrong background. Any other
            // stuResult gives null, so run is skipped and the old image stays. Any other isJudge
            // value gets the unjudged background.
            1 -> {
                when (result.stuResult) {
                    ComponentResult.AllRight -> R.drawable.player_drawable_result_bg_right
                    ComponentResult.Wrong -> R.drawable.player_drawable_result_bg_wrong
                    else -> null
                }
            }
            else -> {
                R.drawable.player_drawable_result_bg_unjudge
            }
        }?.run {
            findViewById<ImageView>(R.id.bg_result_icon).setImageDrawable(UiUtil.getDrawable(context, this))
        }

        // New params replace whatever the parent set. For example, questions 6 and 12 get no end
        // margin because they close a row. Question 7 gets 15dp if judged and 19dp otherwise.
        // Every badge gets 16dp below.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            //最多6个一行
            if (questionNum % 6 != 0) {
                marginEnd = result.isJudge.run {
                    if (this == 1) UiUtil.dp2px(15f) else UiUtil.dp2px(19f)
                }
            }
            bottomMargin = UiUtil.dp2px(16f)
        }
    }
}
