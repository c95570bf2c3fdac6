/*
 * Three-state flag where 1 means false and 2 means true, with 0 held by CommonBool_UNKNOWN. A
 * plain 0/1 boolean must not be cast onto value.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CommonBool (override val value: Int): IntEnum {
    @SerializedName("0") CommonBool_UNKNOWN(0),

    @SerializedName("1") CommonBool_False(1),

    @SerializedName("2") CommonBool_True(2),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
