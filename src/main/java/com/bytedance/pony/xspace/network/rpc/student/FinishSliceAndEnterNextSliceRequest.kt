/*
 * Request body naming the lesson and slice to finish, with Gson field names, and parcelable so it
 * can pass between Android components.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FinishSliceAndEnterNextSliceRequest(
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("slice_id") val sliceId: Long
) : Parcelable
