package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 分片上报请求
 */
@Parcelize
data class SliceReportRequest(

        @SerializedName("course_id")
        val courseId: Long,

        @SerializedName("lesson_id")
        val lessonId: Long,

        @SerializedName("current_slice_id")
        val currentSliceId: Long,

        @SerializedName("next_slice_id")
        val nextSliceId: Long
) : Parcelable
