/*
 * Carries a lesson date and its count of unlocked lessons; Gson parses it from JSON, and it is
 * passed between Android components as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonCalendarDetail(
    @SerializedName("lesson_date")
    val lessonDate: Long,
    @SerializedName("unlock_lesson_num")
    val unlockLessonNum: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(lessonDate)
        dest.writeInt(unlockLessonNum)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LessonCalendarDetail> {
            override fun createFromParcel(source: Parcel): LessonCalendarDetail {
                // Reads the long before the int to mirror writeToParcel; swapping the order on
                // either side would misread the parcel's bytes.
                return LessonCalendarDetail(source.readLong(), source.readInt())
            }

            override fun newArray(size: Int): Array<LessonCalendarDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
