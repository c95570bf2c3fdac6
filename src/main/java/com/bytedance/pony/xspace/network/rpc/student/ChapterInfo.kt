package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * lessonList and both lesson time bounds are nullable, so callers must handle their absence;
 * chapterStatus stays a raw Int.
 */
@Parcelize
data class ChapterInfo(
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("chapter_name")
    val chapterName: String,
    @SerializedName("chapter_status")
    val chapterStatus: Int,
    @SerializedName("lesson_list")
    val lessonList: List<ChapterLessonInfo>?,
    @SerializedName("lesson_time_from")
    val lessonTimeFrom: Long?,
    @SerializedName("lesson_time_to")
    val lessonTimeTo: Long?
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val ChapterInfo.Companion.CREATOR: Parcelable.Creator<ChapterInfo>
    get() = parcelableCreator()
