/*
 * Lists the branch kinds, each tied to an int that IntEnum.value exposes and to the same number
 * written as its Gson name.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class BranchType(private val intValue: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Direct(1),
    @SerializedName("2")
    Question(2),
    @SerializedName("3")
    Calculate(3),
    ;

    /**
     * Returns the constructor int, so Question gives 2.
     */
    override val value: Int get() = intValue

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
