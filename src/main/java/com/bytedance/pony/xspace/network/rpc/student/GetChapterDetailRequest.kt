/*
 * Carries the course and chapter ids, plus an optional starting lesson and history flag, for a
 * chapter-detail call, with JSON names set by Gson annotations. The same fields are flattened into
 * an Android Parcel. The two ids go first as longs, then each nullable field as an int presence
 * marker followed by its value. The CREATOR must read in exactly the order writeToParcel writes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import com.google.gson.annotations.SerializedName

data class GetChapterDetailRequest(
    /** 课程ID */
    @SerializedName("course_id")
    val courseId: Long,
    /** 章节ID */
    @SerializedName("chapter_id")
    val chapterId: Long,
    /** 从哪一节课开始，可忽略传 */
    @SerializedName("lesson_id")
    val lessonId: Long? = null,
    /** 是否需要课程历史学习内容 */
    @SerializedName("need_history")
    val needHistory: Boolean? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Creator<GetChapterDetailRequest> =
            object : Creator<GetChapterDetailRequest> {
                override fun createFromParcel(parcel: Parcel): GetChapterDetailRequest {
                    // Arguments are evaluated left to right, so each presence int is read just
                    // before the value it guards.
                    return GetChapterDetailRequest(
                        parcel.readLong(),
                        parcel.readLong(),
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                    )
                }

                override fun newArray(size: Int): Array<GetChapterDetailRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Zero declares that no file descriptors are contained in the parcelled data.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(chapterId)
        // Writing 0 alone marks null; the reader then skips the value read.
        if (lessonId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(lessonId)
        }
        if (needHistory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, so false writes 1 then 0, unlike null, which writes
            // only 0.
            parcel.writeInt(if (needHistory) 1 else 0)
        }
    }
}
