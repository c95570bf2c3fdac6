/*
 * Lists the scenes a teacher sticker is used in, each with an integer code that appears both as
 * the IntEnum value and as the Gson @SerializedName string, so the two must stay equal.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class TeacherStickerUseSceneType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Qa_Component_V2(1),
    @SerializedName("2")
    Self_Questioning(2),
    @SerializedName("3")
    User_Feedback(3),
    @SerializedName("4")
    Homework(4),
    @SerializedName("5")
    Practice_Externalization(5),
    ;


}
