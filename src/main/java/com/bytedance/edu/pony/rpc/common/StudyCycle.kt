/*
 * How often a student studies, from daily (1) to every four weeks (6), with 0 unknown; each Gson
 * name is its number.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class StudyCycle(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    //每天学
    @SerializedName("1")
    Daily(1),

    //隔天学
    @SerializedName("2")
    EveryOtherDay(2),

    //每周爱学
    @SerializedName("3")
    Weekly(3),

    //每两周爱学
    @SerializedName("4")
    Biweekly(4),

    //每三周爱学
    @SerializedName("5")
    Triweekly(5),

    //每四周爱学
    @SerializedName("6")
    QuadWeekly(6);
}
