/*
 * Groups plan-or-course entries under one subject, decoded by Gson. In a Parcel it is flattened as
 * the subject, then a count, then each nested entry written inline.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonListElement(
    @SerializedName("subject")
    val subject: String,
    @SerializedName("plan_or_course") val planOrCourse: MutableList<PlanOrCourse>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subject)
        // The count tells the reader how many nested entries follow, because the entries carry no
        // framing of their own.
        dest.writeInt(planOrCourse.size)
        planOrCourse.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<LessonListElement> {
        override fun createFromParcel(parcel: Parcel): LessonListElement {
            // subject is non-null, so if a null string is read here, !! throws.
            val subject = parcel.readString()!!
            val arrayListSize = parcel.readInt()
            val planOrCourse = ArrayList<PlanOrCourse>(arrayListSize)
            for (i in 0 until arrayListSize) {
                // Each entry is read directly through the nested creator, matching the inline
                // writeToParcel calls above.
                planOrCourse.add(PlanOrCourse.CREATOR.createFromParcel(parcel))
            }
            return LessonListElement(subject, planOrCourse)
        }

        override fun newArray(size: Int): Array<LessonListElement?> {
            return arrayOfNulls(size)
        }
    }
}
