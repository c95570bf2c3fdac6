/*
 * It uses the same four numbers as QuestionDifficulty but is a separate type: Gson turns "3" into
 * Hard here, and value matches each SerializedName string.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QuestionDifficultyFeedbackType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Easy(1),
    @SerializedName("2")
    Medium(2),
    @SerializedName("3")
    Hard(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
