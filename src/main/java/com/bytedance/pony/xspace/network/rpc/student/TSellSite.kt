/*
 * Site codes, each holding an integer value. Gson uses each SerializedName string to map a JSON
 * value such as "2" to Ug.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TSellSite(override val value: Int) : IntEnum {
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

}
