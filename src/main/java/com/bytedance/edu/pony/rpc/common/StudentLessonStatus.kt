/*
 * A student's lesson progress: not started, studying or finished, with 0 unknown; Gson names are
 * the numbers.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class StudentLessonStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    UnKnown(0),

    // 未开始
    @SerializedName("1")
    NotStart(1),

    // 学习中
    @SerializedName("2")
    Studying(2),

    // 已经完成
    @SerializedName("3")
    Finish(3);

}
