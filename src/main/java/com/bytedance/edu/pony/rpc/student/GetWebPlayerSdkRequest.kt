/*
 * Request body with a course id and lesson id, serialized by Gson under snake_case keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetWebPlayerSdkRequest (
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long
){
    companion object {
        /**
         * JvmField exposes this as a plain static field, initially null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
