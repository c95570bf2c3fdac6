/*
 * Carries an optional subjective question ID and an optional objective question ID for a slice,
 * read by Gson and made parcelable. Each ID takes a 1/0 presence int, followed when it is 1 by the
 * Long. The Parcel constructor reads both back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SliceHomework(
    @SerializedName("subjective_question_id")
    val subjectiveQuestionId: Long?,
    @SerializedName("objective_question_id")
    val objectiveQuestionId: Long?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: IDs 5 and null write 1, 5, 0. Reading gets flag 1 and long 5, then flag 0 and
        // null.
        if (subjectiveQuestionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(subjectiveQuestionId)
        } else {
            parcel.writeInt(0)
        }
        if (objectiveQuestionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(objectiveQuestionId)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SliceHomework> {
            override fun createFromParcel(parcel: Parcel): SliceHomework {
                return SliceHomework(parcel)
            }

            override fun newArray(size: Int): Array<SliceHomework?> {
                return arrayOfNulls(size)
            }
        }
    }
}
