/*
 * Interface for a card that exposes its inner view and tints a background by alpha.
 */
package com.bytedance.edu.pony.lesson.common.card

import android.view.View

import com.bytedance.edu.pony.lesson.common.R
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * 卡片View基类
 */
interface ICardView {
    val cardView: View

    /**
     * The applied alpha is 0.8 times the input, so 1 gives 0.8 and 0 gives fully clear.
     */
    fun setBackgroundAlpha(alpha: Float, viewContainer: View) {
        viewContainer.setBackgroundColor(
            UiUtil.getColorWithAlpha(
                0.8f * alpha,
                viewContainer.resources.getColor(R.color.note_tips_background_without_alpha)
            )
        )
    }
}
