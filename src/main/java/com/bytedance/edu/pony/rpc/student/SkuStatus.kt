package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 有效性状态
 */
enum class SkuStatus(override val value: Int) : IntEnum {
    /**
     * 无效
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * 有效
     */
    @SerializedName("1")
    Effective(1),

    /**
     * 已删除
     */
    @SerializedName("2")
    Deleted(2);
}
