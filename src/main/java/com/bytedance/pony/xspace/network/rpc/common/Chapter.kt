/*
 * Pairs a chapter's id and name with its lessons, as a Gson-readable Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Chapter(
    @SerializedName("chapter_id") val chapterId: Long,
    @SerializedName("chapter_name") val chapterName: String,
    @SerializedName("lessons") val lessons: List<Lesson>,
) : Parcelable {
    /**
     * Empty, but gives extension members on Chapter.Companion a receiver to attach to.
     */
    companion object
}
