/*
 * Holds one diagnosis comment that Gson decodes from snake_case JSON keys, and lets it travel in
 * an Android Parcel. writeToParcel and CREATOR.createFromParcel must keep the same order: dimName,
 * then comment, then a presence flag, and the Boolean follows only when that flag is 1.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonKnowlDiagnosisComment(
    @SerializedName("dim_name")
    val dimName: String?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("is_highlighted")
    val isHighlighted: Boolean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dimName)
        dest.writeString(comment)
        // A leading 1/0 flag marks whether the nullable value follows
        isHighlighted?.let {
            dest.writeInt(1)
            // The Boolean is sent as an int: 1 for true and 0 for false.
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<LessonKnowlDiagnosisComment> {
        override fun createFromParcel(parcel: Parcel): LessonKnowlDiagnosisComment {
            // A flag of 0 gives null without reading a second int, while the flags 1 then 0 give
            // false.
            return LessonKnowlDiagnosisComment(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<LessonKnowlDiagnosisComment?> {
            return arrayOfNulls(size)
        }
    }
}
