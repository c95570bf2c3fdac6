/*
 * Holds one lesson branch record that Gson decodes from JSON, with branchType converted through
 * EnumIntSerializer, and lets the record be passed between Android components as a Parcelable.
 * writeToParcel flattens the fields in declaration order, and CREATOR rebuilds them by reading in
 * exactly that order, so the two must always be changed together.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonBranch(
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
    @SerializedName("branch_type")
    @JsonAdapter(EnumIntSerializer::class)
    val branchType: BranchType?,
    @SerializedName("jump_info")
    val jumpInfo: String,
    @SerializedName("lesson_version")
    val lessonVersion: Int?,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("updated_at")
    val updatedAt: Long,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(lessonId)
        dest.writeString(displayCode)
        dest.writeString(identityTag)
        dest.writeString(name)
        // Each nullable field is preceded by a presence int: 1 followed by the enum's constant
        // name, or a lone 0; the reader checks this int before reading anything else.
        if (branchType != null) {
            dest.writeInt(1)
            dest.writeString(branchType.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(jumpInfo)
        // The version uses the same flag scheme, so null writes just 0, while a version of 5
        // writes 1 and then 5.
        if (lessonVersion != null) {
            dest.writeInt(1)
            dest.writeInt(lessonVersion)
        } else {
            dest.writeInt(0)
        }
        dest.writeLong(createdAt)
        dest.writeLong(updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LessonBranch> {
            override fun createFromParcel(source: Parcel): LessonBranch {
                // Arguments are read in constructor order, which matches the write order; the !!
                // calls expect the strings to have been written non-null, and valueOf throws if
                // the stored name is not a BranchType constant.
                return LessonBranch(
                    source.readLong(), source.readLong(), source.readString()!!,
                    source.readString()!!, source.readString()!!,
                    if (source.readInt() != 0) BranchType.valueOf(source.readString()!!) else null,
                    source.readString()!!,
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readLong(), source.readLong()
                )
            }

            override fun newArray(size: Int): Array<LessonBranch?> {
                return arrayOfNulls(size)
            }
        }
    }
}
