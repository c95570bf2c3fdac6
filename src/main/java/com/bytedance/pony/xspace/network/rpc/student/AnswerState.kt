/*
 * Each grading state carries its integer code twice: as value, required by IntEnum, and as the
 * SerializedName string used by Gson's default enum mapping. Parcel code elsewhere stores these
 * constants by name, not by this code.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class AnswerState(override val value: Int) : IntEnum {
    //0     未定义状态
    @SerializedName("0")
    Unknown(0),

    //1     对
    @SerializedName("1")
    Right(1),

    //2     部分对
    @SerializedName("2")
    PartRight(2),

    //3     空
    @SerializedName("3")
    Empty(3),

    //4     错
    @SerializedName("4")
    Wrong(4),

    //5     多半对
    @SerializedName("5")
    MoreHalfRight(5),

    //6     少半对
    @SerializedName("6")
    LessHalfRight(6),

    //7     批改中
    @SerializedName("7")
    Correcting(7),

    //8     已批改
    @SerializedName("8")
    Corrected(8),
}
