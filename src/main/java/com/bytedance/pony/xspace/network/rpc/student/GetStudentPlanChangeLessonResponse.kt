/*
 * Reply carrying an optional list of chapters and a required status, decoded from JSON and also
 * passed as a Parcelable. writeToParcel writes a presence flag, then the chapter count and each
 * ChapterInfo through its own writeToParcel, and then the status. createFromParcel reads the same
 * sequence, building an ArrayList presized to the count and handing each element and the status to
 * their CREATORs.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetStudentPlanChangeLessonResponse(
        // 大章节
        @SerializedName("chapters") val chapters: List<ChapterInfo>?,
        @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null chapters writes just 0, and the reader then goes straight to statusInfo; two
        // chapters write 1, 2, then both chapter payloads.
        if (chapters != null) {
            parcel.writeInt(1)
            parcel.writeInt(chapters.size)
            chapters.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        // No flag precedes statusInfo because the property is non-null; it must stay after the
        // chapters to match the reader.
        statusInfo.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<GetStudentPlanChangeLessonResponse> {
        override fun createFromParcel(`in`: Parcel): GetStudentPlanChangeLessonResponse {
            return GetStudentPlanChangeLessonResponse(
                        chapters = if (`in`.readInt() == 0) null else `in`.readInt().let { size -> ArrayList<ChapterInfo>(size).apply { repeat(size) { add(ChapterInfo.CREATOR.createFromParcel(`in`)) } } },
                        statusInfo = StatusInfo.CREATOR.createFromParcel(`in`)
            )
        }

        override fun newArray(size: Int): Array<GetStudentPlanChangeLessonResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentPlanChangeLessonResponse> = Creator()
    }
}
