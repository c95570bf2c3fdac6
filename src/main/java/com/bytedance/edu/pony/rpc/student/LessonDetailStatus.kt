/*
 * Lists the lesson detail states, each with the integer value required by IntEnum. Each
 * SerializedName gives Gson that same number written as a string.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonDetailStatus(override val value: Int) : IntEnum {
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
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
