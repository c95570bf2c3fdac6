/*
 * Direction of a difficulty change, with integer codes exposed through IntEnum's value.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ExeDifficultyChange(override val value: Int) : IntEnum {
    /**
     * Unknow takes code 0, as the unknown case does in the other enums of this package.
     */
    @SerializedName(value = "0")
    Unknow(0),
    
    @SerializedName(value = "1")
    Increase(1),
    
    @SerializedName(value = "2")
    Stay(2),
    
    @SerializedName(value = "3")
    Decrease(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
