/*
 * Enumerates button kinds with integer codes. Gson maps each constant from its code written as a
 * string, and value returns the code.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ButtonType private constructor(private val intValue: Int) : IntEnum {
    //未知
    @SerializedName("0")
    Unknown(0),

    //图片讲解
    @SerializedName("1")
    ImageExplanation(1);

    override val value: Int get() {
        return intValue
    }
}
