/*
 * Reply to a lesson sync, where only the status info is required and the study message may be
 * absent.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * A null studyMessage means the reply had no study_message key or had it set to null.
 */
data class SyncStudentLessonResponse(
        @SerializedName("study_message")
        val studyMessage: String?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo) {
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
