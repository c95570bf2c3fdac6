/*
 * Each product category's Gson name and IntEnum value are the same number, 0 to 3, so both must
 * change together.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ProductType(override val value: Int) : IntEnum{
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Course(1),
    @SerializedName("2")
    RealItem(2),
    @SerializedName("3")
    Lesson_Rights(3)
}
