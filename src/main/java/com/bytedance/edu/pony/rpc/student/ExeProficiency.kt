/*
 * Proficiency levels, each giving its integer code through IntEnum's value and the same number as
 * its SerializedName string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * 试题掌握程度
 */
enum class ExeProficiency(override val value: Int) : IntEnum {
    @SerializedName(value = "0")
    Unknow(0),
    
    /**
     * Codes rise as proficiency falls: Good is 1 and Bad is 3.
     */
    @SerializedName(value = "1")
    Good(1),
    
    @SerializedName(value = "2")
    Normal(2),
    
    @SerializedName(value = "3")
    Bad(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
