/*
 * Names the course whose chapters are all requested; Gson writes courseId under the JSON key
 * course_id.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetAllChapterDetailRequest(
    @SerializedName("course_id")
    val courseId: Long
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
