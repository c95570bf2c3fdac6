/*
 * Carries a lesson id, an Int count and a String countStr, decoded by Gson from the lesson_id,
 * count and count_str keys, and passed between Android components as a Parcelable whose reader and
 * writer use the same field order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CurrentStudy(
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("count") val count: Int,
    @SerializedName("count_str") val countStr: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<CurrentStudy> {
                // Reads a long, an int and a string in the same order writeToParcel writes them.
                // The !! holds because countStr is non-null and so is never written as null.
                override fun createFromParcel(parcel: Parcel): CurrentStudy {
                    return CurrentStudy(
                            lessonId = parcel.readLong(),
                            count = parcel.readInt(),
                            countStr = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CurrentStudy?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(lessonId)
        dest.writeInt(count)
        dest.writeString(countStr)
    }

    override fun describeContents(): Int {
        return 0
    }
}
