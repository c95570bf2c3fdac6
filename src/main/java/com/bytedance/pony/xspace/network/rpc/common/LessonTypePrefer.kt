/*
 * Carries the offered lesson type preference kinds and an optional default kind. It is filled from
 * JSON and moved between components as a Parcelable. In a parcel, each kind travels by its
 * constant name. The list goes first as a count and then that many names, followed by the default
 * as a presence flag plus a name. createFromParcel reads in exactly the order writeToParcel
 * writes.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonTypePrefer(
    @SerializedName("lesson_type_prefers")
    val lessonTypePrefers: List<LessonTypePreferKind>,
    @SerializedName("default_lesson_type_prefer_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val defaultLessonTypePreferKind: LessonTypePreferKind?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LessonTypePrefer> {
        override fun createFromParcel(parcel: Parcel): LessonTypePrefer {
            return LessonTypePrefer(
                mutableListOf<LessonTypePreferKind>().apply {
                    // Reads one name per counted entry. valueOf throws on a name with no matching
                    // constant, and a null string fails the !! check.
                    repeat(parcel.readInt()) {
                        parcel.readString()!!.let { add(LessonTypePreferKind.valueOf(it)) }
                    }
                },
                parcel.readInt().let { if (it != 0) parcel.readString()!!.let { enumName -> LessonTypePreferKind.valueOf(enumName) } else null }
            )
        }

        override fun newArray(size: Int): Array<LessonTypePrefer?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(lessonTypePrefers.size)
            lessonTypePrefers.forEach { writeString(it.name) }
            // For example, a null default writes just 0, while PreferQuestion writes 1 and then
            // the string PreferQuestion.
            defaultLessonTypePreferKind?.let { writeInt(1); writeString(it.name) } ?: writeInt(0)
        }
    }
}
