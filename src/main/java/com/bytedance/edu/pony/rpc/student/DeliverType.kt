/*
 * Lists delivery kinds with integer codes 0 to 3. Each constant's @SerializedName string matches
 * its code, so Gson's default enum handling writes the code as a string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class DeliverType(override val value: Int) : IntEnum {
    /**
     * For a string that matches no constant, Gson's default enum adapter returns null rather than
     * Unknown.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Free(1),

    @SerializedName("2")
    Charge(2),

    @SerializedName("3")
    Customized(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
