/*
 * Holds a plan id, an optional Subject, and chapter and section ids, each under its annotated JSON
 * key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * subject defaults to null, so omitting it requires naming chapterId and sectionId.
 */
data class GetOneMoreLessonRequest(@SerializedName("user_plan_id") val userPlanId: Long, @SerializedName("subject") @JsonAdapter(EnumIntSerializer::class) val subject: Subject? = null, @SerializedName("chapter_id") val chapterId: Long, @SerializedName("section_id") val sectionId: Long) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
