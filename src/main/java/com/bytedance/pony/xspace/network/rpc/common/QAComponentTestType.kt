/*
 * Says where a QA test stands: common, before or after. Gson matches the names "0", "1" or "2" to
 * the same value numbers and returns null for any other name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class QAComponentTestType(override val value: Int) : IntEnum {
    /**
     * 普通
     */
    @SerializedName("0")
    Common(0),

    /**
     * 前置
     */
    @SerializedName("1")
    Pre(1),

    /**
     * 后置
     */
    @SerializedName("2")
    After(2)
}
