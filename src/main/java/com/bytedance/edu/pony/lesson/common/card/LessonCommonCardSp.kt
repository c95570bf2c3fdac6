/*
 * Runs each tip action once per install state: the function reads a boolean flag from the lazily
 * created "lesson_common_card" store, invokes the action only while the flag is unset, then writes
 * it as true so later calls do nothing.
 */
package com.bytedance.edu.pony.lesson.common.card

import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences

private const val KEY_TIPS_HAS_SHOWN = "key_tips_has_shown"
private const val KEY_NOTE_CARD_HAS_SHOWN = "key_note_card_has_shown"

fun tryShowScrollTips(showAction: () -> Unit) {
    if (!commonCardSp.getBoolean(KEY_TIPS_HAS_SHOWN, false)) {
        showAction.invoke()
        // The flag is written only after showAction returns, so an exception thrown by the action
        // leaves it unset and the tip is offered again next time.
        commonCardSp.edit()
            .putBoolean(KEY_TIPS_HAS_SHOWN, true)
            .apply()
    }
}

// 笔记卡片滑动提示
fun tryShowNoteCardScrollTips(showAction: () -> Unit) {
    if (!commonCardSp.getBoolean(KEY_NOTE_CARD_HAS_SHOWN, false)) {
        showAction.invoke()
        commonCardSp.edit()
            .putBoolean(KEY_NOTE_CARD_HAS_SHOWN, true)
            .apply()
    }
}

private val commonCardSp: KevaSharedPreferences by lazy {
    KevaSharedPreferences(AppUtilsCenter.application, "lesson_common_card")
}
