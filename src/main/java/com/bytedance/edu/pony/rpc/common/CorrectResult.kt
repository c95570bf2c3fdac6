/*
 * Grading states for an answer, which Gson maps through @SerializedName strings. The codes run
 * from Empty at 1, through NeedCorrect at 2 and Correcting at 3, to Right at 8. Wrong is 4, and
 * the partial results take 5 to 7.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CorrectResult (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    @SerializedName("1") Empty(1),

    @SerializedName("2") NeedCorrect(2),

    @SerializedName("3") Correcting(3),

    @SerializedName("4") Wrong(4),

    @SerializedName("5") PartRight(5),

    @SerializedName("6") LessHalfRight(6),

    @SerializedName("7") MoreHalfRight(7),

    @SerializedName("8") Right(8),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
