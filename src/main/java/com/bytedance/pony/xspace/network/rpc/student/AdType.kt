/*
 * Ad kinds as IntEnum values, and Gson maps each kind to its SerializedName string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

//广告类型
enum class AdType(override val value: Int) : IntEnum {
    /**
     * Each SerializedName string equals the constant's value, so the JSON form and the IntEnum
     * form agree.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Banner(1),

    @SerializedName("2")
    Popup(2),

    @SerializedName("3")
    SplashScreen(3),
}
