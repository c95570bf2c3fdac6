/*
 * Lists user field options with Int codes. Each SerializedName gives the Gson JSON form of a
 * constant, so Gson maps the string "3" to IsDefaultAvatar.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class UserFieldOption(override val value: Int) : IntEnum {

    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    TotalLikes(1),
    @SerializedName("2")
    TotalPosts(2),
    @SerializedName("3")
    IsDefaultAvatar(3),
    @SerializedName("4")
    IsDefaultNickName(4),
    @SerializedName("5")
    UpdateFreqInfo(5);

}
