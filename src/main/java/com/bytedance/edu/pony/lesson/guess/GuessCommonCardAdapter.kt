/*
 * Presents a GuessBean as a common card: the question becomes the title and the answer the content
 * source, with fixed labels, drawables and hints for every guess card.
 */
package com.bytedance.edu.pony.lesson.guess

import com.bytedance.edu.pony.lesson.common.card.ICommonCard
import com.bytedance.pony.xspace.network.rpc.common.GuessBean
import com.bytedance.pony.xspace.network.rpc.common.MediaType

class GuessCommonCardAdapter(
    private val guess: GuessBean,
    override val addNoteCallback: () -> Unit
) : ICommonCard {

    override val type: String
        get() = "猜你想问"
    override val title: String
        get() = guess.question.orEmpty()
    override val typeResId: Int
        get() = R.drawable.lesson_player_guess_card_title_magnifier
    override val backgroundResId: Int
        get() = R.drawable.lesson_player_guess_card_title_bg

    override fun cardType(): MediaType {
        // A missing media type falls back to Image, so a bean without a type is shown as an image
        // card.
        return guess.type ?: MediaType.Image
    }

    override val source: String
        get() = guess.answer.orEmpty()
    override val gestureTips: String
        get() = "向上滑动查看更多内容"
    override val loadingHint: String
        get() = "内容加载中..."
}
