/*
 * Adapts a question tip to the shared card interface: its title and content come from the tip,
 * while the artwork and hint texts are fixed, and the card offers no note action.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.card.ICommonCard
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2Tip

class TipCommonCardAdapter(private val tip: QAComponentV2Tip) : ICommonCard {

    override val title: String
        get() = tip.title ?: ""

    override val typeResId: Int
        get() = R.drawable.lesson_player_tips_card_title_lightning

    override val backgroundResId: Int
        get() = R.drawable.lesson_player_tips_card_title_bg

    override fun cardType(): MediaType {
        // Any type other than text, including a null type, makes this an image card.
        return if (tip.type == MediaType.Txt)  MediaType.Txt else MediaType.Image
    }

    override val source: String
        get() = tip.tips ?: ""

    override val addNoteCallback: (() -> Unit)?
        get() = null

    override val gestureTips: String get() {
        return "向上滑动查看更多解析"
    }

    override val loadingHint: String get() {
        return "提示加载中..."
    }

    override val type: String get() {
        return "提示"
    }

}
