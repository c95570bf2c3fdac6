/*
 * Lists dictionary collection types with integer codes; Gson maps the JSON strings "0", "1" and
 * "2" to them through SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 *  词条集相应类型
 */
enum class TopDictionaryType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Plan(1),

    @SerializedName("2")
    Course(2),
    ;

}
