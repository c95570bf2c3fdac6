/*
 * Lists the advertising resource kinds, each carrying an integer value; SerializedName gives that
 * same number as a string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

// 广告资源类型
enum class AdResourceType(override val value:Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Image(1),

    @SerializedName("2")
    Text(2),

    @SerializedName("3")
    Video(3);

}
