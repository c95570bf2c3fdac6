/*
 * Holds a lesson map response as read by Gson: remaining time, completion percentage as a string,
 * the module paths, the lesson status and a required StatusInfo. The parcel constructor reads
 * fields in the order writeToParcel writes them, with a 0/1 flag before each nullable non-string
 * field, so both must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV2Response(
    @SerializedName("remaining_time") val remainingTime: Int?,
    @SerializedName("completion_percentage") val completionPercentage: String?,
    @SerializedName("module_paths") val modulePaths: List<LessonMapV2ModulePath>?,
    @SerializedName("lesson_status")
    @JsonAdapter(value = EnumIntSerializer::class)
    val lessonStatus: StudentLessonStatus?,
    @SerializedName("status_info") val statusInfo: StatusInfo
): Parcelable {
    /**
     * A flag of 0 leaves the field null; lessonStatus is restored by name with valueOf, and
     * statusInfo is read last with no flag because it is never null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt().let { size -> ArrayList<LessonMapV2ModulePath>(size).also { for (i in 0 until size) it.add(
            LessonMapV2ModulePath.CREATOR.createFromParcel(parcel)
        ) }  } },
        parcel.readInt().takeIf { it != 0 }?.run { StudentLessonStatus.valueOf(parcel.readString()!!) },
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (remainingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(remainingTime)
        } else parcel.writeInt(0)
        parcel.writeString(completionPercentage)
        if (modulePaths != null) {
            parcel.writeInt(1)
            parcel.writeInt(modulePaths.size)
            // Each module path writes itself inline after the count, so the reader must rebuild
            // exactly that many before reading the status flag.
            for (it in modulePaths) it.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (lessonStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(lessonStatus.name)
        } else parcel.writeInt(0)
        // statusInfo is non-null, so it is written unflagged and must stay the final entry to
        // match the reader.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonMapV2Response> {
        override fun createFromParcel(parcel: Parcel): LessonMapV2Response {
            return LessonMapV2Response(parcel)
        }

        override fun newArray(size: Int): Array<LessonMapV2Response?> {
            return arrayOfNulls(size)
        }
    }
}
