/*
 * Maps user types to fixed integers; Gson reads and writes each constant as the quoted string in
 * its SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

// 用户类型
enum class UserType(private val intValue: Int) : IntEnum {
    @SerializedName("0")
    Student(0),
    @SerializedName("1")
    Teacher(1),
    @SerializedName("2")
    OM(2),
    @SerializedName("3")
    PM(3),
    ;

    /**
     * Exposes the constructor number through IntEnum.
     */
    override val value: Int get() = intValue
}
