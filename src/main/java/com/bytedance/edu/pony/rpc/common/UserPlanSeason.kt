/*
 * Names the four seasons plus Unknown, numbered 0 to 4. Each constant's value matches the digit
 * string Gson uses as its name.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class UserPlanSeason(override val value: Int): IntEnum {

    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Spring(1),

    @SerializedName("2")
    Summer(2),

    @SerializedName("3")
    Autumn(3),

    @SerializedName("4")
    Winter(4)

    ;

}
