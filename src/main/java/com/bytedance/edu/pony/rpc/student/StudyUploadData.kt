/*
 * Describes one study event that Gson serializes, with each property mapped to a snake_case JSON
 * key. The video, question and drag parts are nullable, so an event may carry any subset of them.
 * Gson by default leaves null fields out of the JSON.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class StudyUploadData(
        @SerializedName("common") val common: StudyUploadEventCommon,
        @SerializedName("event_name") val eventName: String,
        @SerializedName("stay_duration") val stayDuration:  Long,
        @SerializedName("video_extra") val videoExtra: StudyUploadEventVideo?,
        @SerializedName("qa_extra") val qaExtra: StudyUploadEventQA?,
        @SerializedName("drag") val drag: StudyUploadDrag?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
