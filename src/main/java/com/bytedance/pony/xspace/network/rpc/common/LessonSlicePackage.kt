/*
 * Describes a package of lesson slices, mapped from JSON by Gson and passed as a Parcelable. Its
 * only nullable field, lessonVersion, is written as an int flag followed by the value.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonSlicePackage(
    @SerializedName("id")
    val id: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("display_code")
    val displayCode: String,
    @SerializedName("identity_tag")
    val identityTag: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("ai_weight")
    val aiWeight: Int,
    @SerializedName("sort")
    val sort: Int,
    @SerializedName("lesson_version")
    val lessonVersion: Int?,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("update_at")
    val updateAt: Long
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. A flag of 0 makes lessonVersion
     * null, and no further int is read for it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    /**
     * The order here must stay in step with the Parcel constructor. For example, lessonVersion 3
     * writes the ints 1 and 3, and null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(lessonId)
        parcel.writeString(displayCode)
        parcel.writeString(identityTag)
        parcel.writeString(name)
        parcel.writeInt(aiWeight)
        parcel.writeInt(sort)
        if (lessonVersion != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonVersion)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(createdAt)
        parcel.writeLong(updateAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android resolves this companion by the name CREATOR, and newArray returns nulls.
     */
    companion object CREATOR : Parcelable.Creator<LessonSlicePackage> {
        override fun createFromParcel(parcel: Parcel): LessonSlicePackage {
            return LessonSlicePackage(parcel)
        }

        override fun newArray(size: Int): Array<LessonSlicePackage?> {
            return arrayOfNulls(size)
        }
    }
}
