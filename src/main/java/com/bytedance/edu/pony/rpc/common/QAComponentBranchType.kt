/*
 * Branch types for a QA component; default Gson uses the "0"/"1" strings, not the Int.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class QAComponentBranchType(override val value: Int) : IntEnum {
    /**
     * 答对\答错
     */
    @SerializedName("0")
    WrongOrCorrect(0),

    /**
     * 无
     */
    @SerializedName("1")
    None(1);
}
