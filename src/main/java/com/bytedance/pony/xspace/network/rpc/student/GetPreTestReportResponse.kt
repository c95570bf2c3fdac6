/*
 * Holds a pre-test report reply: capability radar entries and lesson priority levels as nullable
 * lists, a nullable comment, and the status record, each read from its serialized JSON key.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetPreTestReportResponse(
    @SerializedName("capability")
    val capability: List<CapabilityRadarInfo>?,
    @SerializedName("lesson_level")
    val lessonLevel: List<LessonPriorityLevelInfo>?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable
