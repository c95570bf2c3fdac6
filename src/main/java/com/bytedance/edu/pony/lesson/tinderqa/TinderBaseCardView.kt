/*
 * A base card for a swipeable question-and-answer stack. It holds the bound TinderCardBean and a
 * button listener for subclasses, clips itself to rounded corners from construction on, and offers
 * empty appear, disappear and interaction hooks to override. lottieAsset maps an answer result to
 * a Lottie json file and its images folder.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult

open class TinderBaseCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passed through toPxF(context) before it is used as the outline's corner radius.
     */
    val roundRadius = 24f

    internal var cardBean: TinderCardBean? = null

    internal var onButtonCLickListener : OnButtonClickListener? = null

    init {
        // Runs in init so every card, subclasses included, clips to rounded corners before any
        // data is bound.
        initRound()
    }

    /**
     * Overrides should call this so that cardBean is set.
     */
    open fun bindData(backgroundColor: Int,bean: TinderCardBean) {
        cardBean = bean
        this.setBackgroundColor(backgroundColor)

    }

    open fun onCardDisAppeared() {}
    open fun onCardAppeared() {
    }

    open fun onCardStartInteraction() {

    }

    open fun onCardStopInteraction() {

    }

    private fun initRound() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Built from the measured size each time the outline is requested, so an
                // unmeasured view gets an empty rect.
                val rect = Rect(0, 0, view.measuredWidth, view.measuredHeight)

                outline.setRoundRect(rect, roundRadius.toPxF(context))
            }
        }
        // Without this the outline only shapes the shadow, and content would still draw into the
        // corners.
        clipToOutline = true
    }

    /**
     * Lottie json and image folder for the given answer result.
     */
    internal fun lottieAsset(type: ComponentResult?): Pair<String, String> {
        // Timeout reuses the Negative assets, and null or any other result falls back to the
        // unclear set.
        val jsonPath: String = when (type) {
            ComponentResult.Positive -> "lottie/emoji_master/data.json"
            ComponentResult.Negative -> "lottie/emoji_unmaster/data.json"
             ComponentResult.Timeout -> "lottie/emoji_unmaster/data.json"
            else -> "lottie/emoji_unclear/data.json"
        }
        val assetPath: String = when (type) {
            ComponentResult.Positive -> "lottie/emoji_master/images"
            ComponentResult.Negative -> "lottie/emoji_unmaster/images"
            ComponentResult.Timeout -> "lottie/emoji_unmaster/images"
            else -> "lottie/emoji_unclear/images"
        }

        // The first value is the json path and the second is the images folder.
        return Pair(jsonPath,assetPath)
    }
    internal fun setOnButtonClickListener(onButtonCLickListener:OnButtonClickListener) {
        this.onButtonCLickListener = onButtonCLickListener
    }


}
