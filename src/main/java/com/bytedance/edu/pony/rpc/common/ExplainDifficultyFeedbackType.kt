/*
 * Enum of explanation difficulty feedback whose constants Gson reads and writes as the string form
 * of their number.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ExplainDifficultyFeedbackType(value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Detailed(1),

    @SerializedName("2")
    Medium(2),

    @SerializedName("3")
    Simple(3);

    /**
     * Keeps the constructor argument as the IntEnum value, so Medium gives 2, matching its name
     * "2".
     */
    override val value: Int = value

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
