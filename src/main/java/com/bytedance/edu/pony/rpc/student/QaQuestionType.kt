/*
 * Enumerates question categories. Each constant pairs an IntEnum value with a @SerializedName
 * digit string, so Gson's built-in enum adapter writes and reads QuestionAnswer as the string "1"
 * rather than its name.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QaQuestionType(override val value: Int) : IntEnum {
    @SerializedName("0")Unknown(0),
    @SerializedName("1")QuestionAnswer(1),
    @SerializedName("2")AssignmentReview(2),
    @SerializedName("3")PaperAnalysis(3);
    companion object {
        @JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
