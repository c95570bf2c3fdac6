/*
 * Sell site codes implementing IntEnum. Each constant's value equals the digit in its
 * @SerializedName, which Gson's default enum adapter uses as the JSON form.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class TSellSite(override val value: Int): IntEnum {
    /**
     * With Gson's default enum adapter, a name not listed here, such as "5", reads as null rather
     * than Unknown.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    App(1),

    @SerializedName("2")
    Ug(2),

    @SerializedName("3")
    Iap(3),

    @SerializedName("4")
    H5(4);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
