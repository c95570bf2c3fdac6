/*
 * Says whether correction is automatic or done by a teacher. Its SerializedName strings match the
 * Int codes.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class CorrectWay(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Auto(1),

    @SerializedName("2")
    Teacher(2),

    ;

}
