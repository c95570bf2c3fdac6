/*
 * Lists what can trigger a slice adjustment, giving each action an integer value and a matching
 * JSON string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

// 触发切片调整的行为类型
enum class TriggerSliceAdjustmentAction(private val intValue: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    VideoBehavior(1),
    @SerializedName("2")
    SatisfactionExplainDifficulty(2);
    /**
     * Meets IntEnum through a getter over the private intValue, so the value stays read-only;
     * VideoBehavior yields 1, like its "1" name.
     */
    override val value: Int get() {
        return intValue
    }
	companion object {
        @JvmField
        var changeQuickRedirect:com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
