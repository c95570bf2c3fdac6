/*
 * Test type of a QA component (common, pre-test or post-test), numbered 0 to 2 for both IntEnum
 * and Gson.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class QAComponentTestType(override val value: Int) : IntEnum {
    /**
     * 普通
     */
    @SerializedName("0")
    Common(0),

    /**
     * 前测
     */
    @SerializedName("1")
    Pre(1),

    /**
     * 后测
     */
    @SerializedName("2")
    After(2);
}
