/*
 * Question kinds, each with an integer value exposed through IntEnum.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class TinderQAType(override val value: Int): IntEnum {
    /**
     * The serialized names repeat the integer values, so Gson's default name-based enum mapping
     * lines up with value.
     */
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    ImageQuestion(1),
    ;
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
