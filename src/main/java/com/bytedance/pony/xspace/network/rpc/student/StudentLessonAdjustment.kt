/*
 * Describes a student's lesson adjustments, where both the total and the list may be absent. Each
 * nullable field is parceled as an int flag, 0 for null and 1 for present, followed by its value
 * only when present. The Parcel constructor mirrors writeToParcel step for step.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StudentLessonAdjustment(
    @SerializedName("total")
    val total: Int?,
    @SerializedName("adjustments")
    val adjustments: List<StudentLessonAdjustmentItem>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            when(it) {
                // For example, total = 5 writes 1 then 5, while total = null writes only 0.
                // Reading a 0 here leaves the next int in place for the list flag.
                0 -> null
                else -> parcel.readInt()
            }
        },
        parcel.readInt().let {
            when(it) {
                0 -> null
                else -> {
                    mutableListOf<StudentLessonAdjustmentItem>().apply {
                        // After the list flag comes the size and then that many items. A null list
                        // parcels as 0, while an empty list parcels as 1 followed by size 0, so
                        // the two stay distinct.
                        repeat(parcel.readInt()) {
                            add(StudentLessonAdjustmentItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total)
        }

        if (adjustments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(adjustments.size)
            for (adjustment in adjustments) {
                adjustment.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentLessonAdjustment> {
        override fun createFromParcel(parcel: Parcel): StudentLessonAdjustment {
            return StudentLessonAdjustment(parcel)
        }

        override fun newArray(size: Int): Array<StudentLessonAdjustment?> {
            return arrayOfNulls(size)
        }
    }
}
