/*
 * Lists the scenes where a teacher sticker is used, with codes 0 to 5 repeated in each
 * SerializedName.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class TeacherStickerUseSceneType(override val value: Int) : IntEnum {

    /**
     * With Gson's default enum handling, an unlisted code such as 6 reads as null rather than
     * Unknown.
     */
    @SerializedName(value = "0")
    Unknown(0),

    //问答组件
    @SerializedName(value = "1")
    Qa_Component_V2(1),

    //自提问组件
    @SerializedName(value = "2")
    Self_Questioning(2),

    //反馈系统
    @SerializedName(value = "3")
    User_Feedback(3),

    @SerializedName(value = "4")
    Homework(4),

    @SerializedName(value = "5")
    Practice_Externalization(5);

}
