/*
 * Codes the school division as primary, middle or high school at Ints 1 to 3, with 0 unknown. The
 * SerializedName strings match the codes.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class Department(override val value: Int) : IntEnum {
    /**
     * 未知
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 小学事业部
     */
    @SerializedName("1")
    Small(1),

    /**
     * 初中事业部
     */
    @SerializedName("2")
    Middle(2),

    /**
     * 高中事业部
     */
    @SerializedName("3")
    High(3),

}
