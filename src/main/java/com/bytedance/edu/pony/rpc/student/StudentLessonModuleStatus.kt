/*
 * Lists a student's lesson-module states, each carrying the Int value that IntEnum requires.
 * Gson's default enum handling maps each constant to the quoted number in its @SerializedName.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class StudentLessonModuleStatus(override val value: Int) : IntEnum {
    @SerializedName("0")
    NotStudy(0),

    @SerializedName("1")
    Studying(1),

    @SerializedName("2")
    Finished(2),

    @SerializedName("10")
    Locked(10),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
