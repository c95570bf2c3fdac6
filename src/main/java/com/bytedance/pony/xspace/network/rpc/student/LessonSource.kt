/*
 * Describes where a lesson came from, with a nullable feedback-type enum, a label kind and content
 * text, read from JSON through Gson and passed between Android components as a Parcelable. The
 * parcel holds a presence flag, the enum name only if present, then labelKind, then content.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonScoreFeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonSource(
    @SerializedName("lesson_source_type")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonSourceType: LessonScoreFeedbackType?,
    @SerializedName("label_kind")
    val labelKind: Int,
    @SerializedName("content")
    val content: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LessonSource> {
        override fun createFromParcel(parcel: Parcel): LessonSource {
            return LessonSource(
                lessonSourceType = if (parcel.readInt() != 0) {
                    // The name is read only after a non-zero flag, and valueOf throws
                    // IllegalArgumentException if it matches no LessonScoreFeedbackType constant.
                    LessonScoreFeedbackType.valueOf(parcel.readString()!!)
                } else {
                    null
                },
                labelKind = parcel.readInt(),
                content = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LessonSource?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * labelKind and content are non-null, so they carry no flag, and they must stay in the order
     * createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (lessonSourceType != null) {
            writeInt(1)
            writeString(lessonSourceType.name)
        } else {
            writeInt(0)
        }
        writeInt(labelKind)
        writeString(content)
    }
}
