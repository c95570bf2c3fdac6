/*
 * Lists the lesson progress states, each carrying the integer exposed through IntEnum.value. Gson
 * uses the SerializedName strings, so "3" becomes ContinueToStudy.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class LessonDetailStatus(override val value: Int): IntEnum {
    /**
     * Gson matches values only against these names, so a value not listed here deserializes as
     * null rather than Unknown.
     */
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Locked(1),

    @SerializedName("2")
    NeedToStudy(2),

    @SerializedName("3")
    ContinueToStudy(3),

    @SerializedName("4")
    Completed(4),

    @SerializedName("5")
    WatchReport(5);


}
