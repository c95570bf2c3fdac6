/*
 * Wraps an optional list of post-diagnosis review adjustments for Gson and Parcelable transfer.
 * Each element is serialized by its own writeToParcel and rebuilt through
 * LessonReviewItemAfterDiagnosis.CREATOR, so that class must read back exactly what it writes or
 * every later element shifts.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LessonReviewAfterDiagnosis(@SerializedName("adjustments")
                                      val adjustments: List<LessonReviewItemAfterDiagnosis>?
) : Parcelable {
    // Presence flag, then element count, then each item written without its own flag
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            // The count read just before this sets the list's capacity; an empty list was written
            // as 1 then 0 and comes back empty, not null.
            val list = ArrayList<LessonReviewItemAfterDiagnosis>(size)
            repeat(size) {
                list.add(LessonReviewItemAfterDiagnosis.CREATOR.createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (adjustments != null) {
            parcel.writeInt(1)
            parcel.writeInt(adjustments.size)
            adjustments.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonReviewAfterDiagnosis> {
        override fun createFromParcel(parcel: Parcel): LessonReviewAfterDiagnosis {
            return LessonReviewAfterDiagnosis(parcel)
        }

        override fun newArray(size: Int): Array<LessonReviewAfterDiagnosis?> {
            return arrayOfNulls(size)
        }
    }
}
