/*
 * Names where a collection came from. Gson matches the JSON values 0, 1 and 2 to these constants,
 * and value keeps the int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CollectionSource(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Teacher(1),
    @SerializedName("2")
    Student(2)
}
