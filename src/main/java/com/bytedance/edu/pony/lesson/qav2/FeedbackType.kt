/*
 * Maps each feedback option to a fixed integer code: seven positive options (1–7), six negative
 * (8–13), no answer (14), cannot answer (15) and seven difficulty levels (16–22).
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class FeedbackType(val value: Int) {
    FT_POSITIVE_1(1),
    FT_POSITIVE_2(2),
    FT_POSITIVE_3(3),
    FT_POSITIVE_4(4),
    FT_POSITIVE_5(5),
    FT_POSITIVE_6(6),
    FT_POSITIVE_7(7),

    FT_NEGATIVE_8(8),
    FT_NEGATIVE_9(9),
    FT_NEGATIVE_10(10),
    FT_NEGATIVE_11(11),
    FT_NEGATIVE_12(12),
    FT_NEGATIVE_13(13),

    FT_NO_ANSWER_14(14),
    FT_CAN_NOT_ANSWER_15(15),

    /**
     * The difficulty names restart their suffix at 1 while the values continue from 16, so
     * FT_DIFFICULT_3 carries 18, not 3.
     */
    FT_DIFFICULT_1(16),
    FT_DIFFICULT_2(17),
    FT_DIFFICULT_3(18),
    FT_DIFFICULT_4(19),
    FT_DIFFICULT_5(20),
    FT_DIFFICULT_6(21),
    FT_DIFFICULT_7(22),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
