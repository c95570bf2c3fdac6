/*
 * Gives each sound effect a fixed Int key as a compile-time constant; every name here also names a
 * raw resource field in SoundResValue, so the two objects line up by name rather than by value.
 */
package com.bytedance.edu.pony.lesson.common.sound

/**
 * 资源播放 key
 */
object SoundResKey {

    const val ANSWER_RIGHT = 1
    const val ANSWER_WRONG = 2
    const val OPTION_CLICKED = 3
    const val START_ANSWER = 4
    const val SUBMIT = 5
    const val BEGIN_ANSWER = 6
    const val COUNTDOWN_321 = 7
    const val ADVANCED_FEEDBACK = 8
    const val POSITIVE_FEEDBACK = 9
    const val WRONG_FEEDBACK = 10
    const val NO_ANSWER_FEEDBACK = 11
    const val CLICK_FILL_OR_OPTION = 12
    const val QA_SUBMIT = 13
    const val SEE_TIPS = 14
    /**
     * No key here takes 15, so the values do not form one contiguous range.
     */
    const val ADD_TIME = 16
    const val ANSWER_AGAIN = 17
    const val EXPLAIN_FEEDBACK = 18
    const val EXPLAIN_FEEDBACK_CLICK = 19
    const val SELF_QA_LANDING = 20
    const val SELF_QA_CORRECT_NORMAL = 21
    const val SELF_QA_WRONG_NORMAL = 22
    const val SELF_QA_CORRECT_NOTICE = 23
    const val SELF_QA_WRONG_NOTICE = 24
    const val SELF_QA_STRONG_NOTICE = 25
    const val FEEDBACK_ENTER = 26
    const val FEEDBACK_CLICK = 27
    /**
     * Declared ahead of 28 and 29; when picking a new key, go by the largest value (34), not by
     * the last line.
     */
    const val NOTE_CARD_ENTER = 30
    const val NOTE_CARD_CONFIRM = 28
    const val NOTE_CARD_STOCK = 29
    const val NOTE_LIST_ITEM_EXPAND = 31
    const val NOTE_LIST_ITEM_COLLAPSE = 32
    const val NOTE_LIST_DISMISS = 33
    const val GUESS_ENTER = 34

}
