/*
 * Names a course and lesson for a pre-test report request; both ids default to null, so either can
 * be omitted.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetPreTestReportRequest(
    @SerializedName("course_id")
    val courseId: Long? = null,
    @SerializedName("lesson_id")
    val lessonId: Long? = null
) : Parcelable
