/*
 * Operation kinds, each exposing its integer code through IntEnum's value.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class EnumOpType(override val value: Int) : IntEnum {
    /**
     * Gson's own enum adapter reads and writes these names, so Add becomes the string "1".
     */
    @SerializedName(value = "0")
    Unknown(0),
    
    @SerializedName(value = "1")
    Add(1),
    
    @SerializedName(value = "2")
    Del(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
