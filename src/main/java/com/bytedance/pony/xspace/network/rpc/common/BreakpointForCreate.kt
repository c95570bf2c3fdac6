package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Parcelable so it can be passed between Android components. breakpointType is the only nullable
 * field and goes through EnumIntSerializer.
 */
@Parcelize
data class BreakpointForCreate(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("module_id") val moduleId: Long,
    @SerializedName("slice_package_id") val slicePackageId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("breakpoint_id") val breakpointId: String,
    @SerializedName("breakpoint_type") @JsonAdapter(EnumIntSerializer::class) val breakpointType: BreakpointTypeForCreate?,
    @SerializedName("start_pos") val startPos: String
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val BreakpointForCreate.Companion.CREATOR: Parcelable.Creator<BreakpointForCreate>
    get() = parcelableCreator()
