/*
 * Carries one Long lesson id that Gson writes under the JSON key "lesson_id", with no other
 * fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetLessonPreReviewDetailRequest(@SerializedName("lesson_id") val lessonId: Long) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
