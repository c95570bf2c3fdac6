/*
 * Holds a lesson id and a count, given both as a number and as display text, which Gson maps from
 * snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CurrentStudy(
    @SerializedName("lesson_id")
    val lessonId: Long, // 课id
    @SerializedName("count")
    val count: Int, // 提前天数
    @SerializedName("count_str")
    val countStr: String // 提前天数
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
