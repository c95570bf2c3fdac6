/*
 * Holds a server reply that Gson fills from JSON by the serialized names: plan chapters and past
 * lessons as nullable lists, plus a status record typed non-null.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.PlanChapter
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetPlanChangeLessonResponse(
    @SerializedName("chapters")
    val chapters: List<PlanChapter>?,
    @SerializedName("pastLesson")
    val pastLesson: List<SLesson>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable
