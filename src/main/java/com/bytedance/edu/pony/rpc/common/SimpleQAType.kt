/*
 * Simple question kinds implementing IntEnum; each value equals its SerializedName digit string.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class SimpleQAType(override val value: Int): IntEnum {
    /** 未知 0 **/
    @SerializedName("0")
    Unknown(0),/** 单项选择题 1 **/
    @SerializedName("1")
    SingleSelect(1),/** 多选选择题 2 **/
    @SerializedName("2")
    MultipleSelect(2);
}
