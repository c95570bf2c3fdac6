/*
 * Assigns small integer keys to named sound resources so a sound can be chosen by number.
 */
package com.bytedance.edu.pony.lesson.common.sound

/**
 * Keys run from 1 to 34 with 15 unused. The listing order does not matter, since a HashMap keeps
 * no order. Adding a sound needs a key that is not already used, because a repeated key would
 * silently replace the earlier entry.
 */
val lessonSoundMap = hashMapOf(
    1 to SoundResValue.ANSWER_RIGHT,
    4 to SoundResValue.START_ANSWER,
    2 to SoundResValue.ANSWER_WRONG,
    3 to SoundResValue.OPTION_CLICKED,
    5 to SoundResValue.SUBMIT,
    6 to SoundResValue.BEGIN_ANSWER,
    7 to SoundResValue.COUNTDOWN_321,
    8 to SoundResValue.ADVANCED_FEEDBACK,
    9 to SoundResValue.POSITIVE_FEEDBACK,
    10 to SoundResValue.WRONG_FEEDBACK,
    11 to SoundResValue.NO_ANSWER_FEEDBACK,
    12 to SoundResValue.CLICK_FILL_OR_OPTION,
    13 to SoundResValue.QA_SUBMIT,
    14 to SoundResValue.SEE_TIPS,
    16 to SoundResValue.ADD_TIME,
    17 to SoundResValue.ANSWER_AGAIN,
    18 to SoundResValue.EXPLAIN_FEEDBACK,
    19 to SoundResValue.EXPLAIN_FEEDBACK_CLICK,
    20 to SoundResValue.SELF_QA_LANDING,
    21 to SoundResValue.SELF_QA_CORRECT_NORMAL,
    22 to SoundResValue.SELF_QA_WRONG_NORMAL,
    23 to SoundResValue.SELF_QA_CORRECT_NOTICE,
    24 to SoundResValue.SELF_QA_WRONG_NOTICE,
    25 to SoundResValue.SELF_QA_STRONG_NOTICE,
    26 to SoundResValue.FEEDBACK_ENTER,
    27 to SoundResValue.FEEDBACK_CLICK,
    30 to SoundResValue.NOTE_CARD_ENTER,
    28 to SoundResValue.NOTE_CARD_CONFIRM,
    29 to SoundResValue.NOTE_CARD_STOCK,
    31 to SoundResValue.NOTE_LIST_ITEM_EXPAND,
    32 to SoundResValue.NOTE_LIST_ITEM_COLLAPSE,
    33 to SoundResValue.NOTE_LIST_DISMISS,
    34 to SoundResValue.GUESS_ENTER,
)
