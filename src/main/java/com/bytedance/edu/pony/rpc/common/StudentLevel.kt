/*
 * Student grades S, A, B and C map to 1 through 4, with 0 unknown; Gson names are the numbers.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class StudentLevel(override val value: Int) : IntEnum {
    /**
     * 未知
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    S(1),

    @SerializedName("2")
    A(2),

    @SerializedName("3")
    B(3),

    @SerializedName("4")
    C(4);
}
