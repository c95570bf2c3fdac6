/*
 * Like or dislike choice, with 0 as Unknown; Gson reads and writes each constant as its
 * @SerializedName string, which equals its value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class FeedbackType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Like(1),

    @SerializedName("2")
    Dislike(2);

}
