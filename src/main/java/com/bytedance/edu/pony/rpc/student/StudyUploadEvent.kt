/*
 * Extends the study-event record with the user id, a server timestamp in milliseconds and device
 * details. Unlike StudyUploadData, the video, question and drag parts are non-null here, so each
 * must be given when the object is built.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Shares common, event_name and stay_duration, with the same JSON keys, with StudyUploadData.
 */
data class StudyUploadEvent(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("server_time_ms") val serverTimeMs:  Long,
    @SerializedName("device") val device: StudyUploadEventDevice,
    @SerializedName("common") val common: StudyUploadEventCommon,
    @SerializedName("event_name") val eventName: String,
    @SerializedName("stay_duration") val stayDuration:  Long,
    @SerializedName("video_extra") val videoExtra: StudyUploadEventVideo,
    @SerializedName("qa_extra") val qaExtra: StudyUploadEventQA,
    @SerializedName("drag") val drag: StudyUploadDrag
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
