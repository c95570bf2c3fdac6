/*
 * Renders a read-only review card for one answered question. bindData runs the base binding, then
 * fills three areas: a top row with the question position and time taken, the question image
 * through TinderImageView, and a bottom row with a result animation, the chosen answer and
 * previous/next buttons. The buttons report through the inherited onButtonCLickListener. The
 * bottom row is only visible while the card is shown, toggled by the appear and disappear hooks.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView

class TinderPlaybackCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TinderBaseCardView(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.tinder_card_playback_item_view, this, true)
    }

    override fun bindData(backgroundColor: Int, bean: TinderCardBean) {
        // The base binding runs before this class sets its own background and views.
        super.bindData(backgroundColor, bean)
        setBackgroundColor(backgroundColor)

        bindTopData(bean)
        bindContent(bean)
        bindBottomData(bean)
    }

    private fun bindTopData(bean: TinderCardBean) {
        // A missing result counts as 0 seconds.
        val time = bean.result?.time ?: 0
        // Runs only when time is positive. 45 gives seconds only, and so does 60. 125 gives 125/60
        // = 2 minutes and 125 % 60 = 5 seconds.
        val timeText = {
            if (time <= 60) {
                "用时${time}秒"
            } else {
                "用时${time / 60}分${time % 60}秒"
            }
        }
        // Uses realIndex/realTotal for display, while the buttons below check questionIndex/total.
        findViewById<TextView>(R.id.card_playback_top_index).text =
            "${bean.realIndex}/${bean.realTotal}"
        // The time view is only made visible here. At 0 it keeps whatever visibility it already
        // has.
        if (time > 0) {
            findViewById<TextView>(R.id.card_playback_top_time).apply {
                visibility = View.VISIBLE
                text = timeText()
            }
        }
    }

    private fun bindContent(bean: TinderCardBean) {
        findViewById<TinderImageView>(R.id.card_playback_image).loadImage(bean.question.url)
    }

    private fun bindBottomData(bean: TinderCardBean) {
        // The first value of the pair is the animation and the second is its image assets folder.
        val pair = lottieAsset(bean.result?.stuResult)
        findViewById<PonyLottieAnimationView>(R.id.card_playback_result_lottie).setAnimation(
            pair.first
        )
        findViewById<PonyLottieAnimationView>(R.id.card_playback_result_lottie).setImageAssetsFolder(
            pair.second
        )
        // Jumps to the last frame so the final result state shows without playing.
        findViewById<PonyLottieAnimationView>(R.id.card_playback_result_lottie).setProgress(1f)

        findViewById<TextView>(R.id.card_playback_result_desc).text = resultDesc(bean)
        // Dims the button at each end. With total 5, questionIndex 0 dims previous and 4 dims
        // next, and the click handlers below ignore those same ends.
        findViewById<TextView>(R.id.card_playback_pre).alpha = if (bean.questionIndex == 0) 0.5f else 1f
        findViewById<TextView>(R.id.card_playback_next).alpha = if (bean.questionIndex == bean.total - 1) 0.5f else 1f
        findViewById<TextView>(R.id.card_playback_pre).onClick {
            if (bean.questionIndex == 0) return@onClick

            onButtonCLickListener?.onClick(bean.realIndex, isNext = false)
        }

        findViewById<TextView>(R.id.card_playback_next).onClick {
            if (bean.questionIndex == bean.total - 1) return@onClick
            onButtonCLickListener?.onClick(bean.realIndex)
        }
    }

    override fun onCardAppeared() {
        // Shows the bottom row only while this card is the visible one.
        findViewById<RelativeLayout>(R.id.card_playback_bottom).alpha = 1f
    }

    override fun onCardDisAppeared() {
        findViewById<RelativeLayout>(R.id.card_playback_bottom).alpha = 0f
    }

    /**
     * Timeout maps to a fixed 'not answered' text. Otherwise the first option whose type equals
     * the student's result supplies the value. If nothing matches, the text is empty.
     */
    private fun resultDesc(cardBean: TinderCardBean): String {
        val stuResult = cardBean.result?.stuResult
        if (stuResult == ComponentResult.Timeout) {
            return "我的选择：未作答"
        }
        cardBean.options.forEach {
            if (stuResult == it.type) {
                return "我的选择：${it.value}"
            }
        }
        return ""
    }
}
