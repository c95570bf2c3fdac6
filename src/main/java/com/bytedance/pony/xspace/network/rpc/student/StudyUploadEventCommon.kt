/*
 * Carries the shared fields of a study upload event: Gson maps each property to the key in its
 * SerializedName, and Parcelable lets the same object pass between Android components through a
 * Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Parcelize writes and reads the primary-constructor properties in declaration order, so
 * reordering or adding parameters changes the parcel layout on both ends.
 */
@Parcelize
data class StudyUploadEventCommon(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("slice_content_type") val sliceContentType: Int,
    @SerializedName("component_id") val componentId: Long,
    @SerializedName("component_type") val componentType: Int,
    @SerializedName("video_id") val videoId: String,
    @SerializedName("explanation_container_id") val explanationContainerId: Long,
    @SerializedName("exercise_container_id") val exerciseContainerId: Long,
    @SerializedName("version_id") val versionId: Long,
    @SerializedName("segment_id") val segmentId: Long,
    @SerializedName("is_look_back") val isLookBack: Int,
    @SerializedName("lesson_group_id") val lessonGroupId: Long
) : Parcelable {
    /**
     * The companion must exist for the CREATOR extension below to attach to it.
     */
    companion object {
      /**
       * JvmField exposes this as a plain static field with no accessors; it starts null.
       */
      @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val StudyUploadEventCommon.Companion.CREATOR: Parcelable.Creator<StudyUploadEventCommon>
    get() = parcelableCreator()
