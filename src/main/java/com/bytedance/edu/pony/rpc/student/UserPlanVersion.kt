/*
 * Plan versions keyed by the integer that IntEnum exposes as value. Each SerializedName spells
 * that same number, so Gson's enum handling writes and reads V2 as "2".
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 学习计划版本<br>
 * 目前学习计划有如下版本
 */
enum class UserPlanVersion(override val value: Int) : IntEnum {
    /**
     * 未知
     */
    @SerializedName("0")
    Unknown(0),

    /**
     * V1
     */
    @SerializedName("1")
    V1(1),

    /**
     * V2
     */
    @SerializedName("2")
    V2(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
