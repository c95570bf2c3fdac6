/*
 * Request body serialized to JSON, pairing a list of AdujstLessonDetail entries with a Long target
 * date.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Neither property is nullable, so a caller must pass a list, even an empty one.
 */
data class SyncStudentLessonRequest(
        @SerializedName("adjust_lesson_details")
        val adjustLessonDetails: List<AdujstLessonDetail>,
        @SerializedName("target_date")
        val targetDate: Long) {
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
