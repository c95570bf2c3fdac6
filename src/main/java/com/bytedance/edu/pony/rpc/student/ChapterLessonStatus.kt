/*
 * Lesson status codes 0 to 5 exposed as IntEnum values; ChapterLessonInfo.status uses
 * EnumIntSerializer, while the plain Gson names map quoted codes such as "3" to ContinueToStudy.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class ChapterLessonStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Locked(1),

    @SerializedName("2")
    UnLocked(2),

    @SerializedName("3")
    ContinueToStudy(3),

    @SerializedName("4")
    Completed(4),

    @SerializedName("5")
    HasMoreLesson(5)
}
