/*
 * Describes one lesson analysis tag. In JSON the tagKind enum is converted to and from an integer
 * by EnumIntSerializer. When parceled, the enum is stored by its name behind a 1/0 presence marker
 * instead. Because of that, writeToParcel and the Parcel constructor must agree on both field
 * order and the marker.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.AnalysisTagKind
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonAnalysisTag(
    @SerializedName("tag_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val tagKind: AnalysisTagKind?,
    @SerializedName("tag_name")
    val tagName: String?,
    @SerializedName("tag_comment")
    val tagComment: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            // Restores the enum by name, so valueOf throws if the name is not in AnalysisTagKind.
            // The !! fails if the marker is 1 but the string read back is null.
            if (it != 0) AnalysisTagKind.valueOf(parcel.readString()!!) else null
        },
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (tagKind != null) {
            parcel.writeInt(1)
            parcel.writeString(tagKind.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(tagName)
        parcel.writeString(tagComment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonAnalysisTag> = object :
            Parcelable.Creator<LessonAnalysisTag> {
            override fun createFromParcel(parcel: Parcel): LessonAnalysisTag {
                return LessonAnalysisTag(parcel)
            }

            override fun newArray(size: Int): Array<LessonAnalysisTag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
