/*
 * Holds five Int study counters, one of them a study time, filled by Gson from their snake_case
 * keys and carried through a Parcel as five plain Ints with no null flags, since none of the
 * fields can be null.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PersonalStudyData(

    /**
     * study_time
     */
    @SerializedName("study_time")
    val studyTime: Int,
    /**
     * exp_opt_count
     */
    @SerializedName("exp_opt_count")
    val expOptCount: Int,
    /**
     * question_count
     */
    @SerializedName("question_count")
    val questionCount: Int,
    /**
     * diff_adjustment_count
     */
    @SerializedName("diff_adjustment_count")
    val diffAdjustmentCount: Int,
    /**
     * interaction_count
     */
    @SerializedName("interaction_count")
    val interactionCount: Int

) : Parcelable {

    /**
     * Positions alone decide the fields, so values 120, 3, 40, 2, 7 written by writeToParcel come
     * back in the same order; reordering either side swaps counters silently.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(studyTime)
        writeInt(expOptCount)
        writeInt(questionCount)
        writeInt(diffAdjustmentCount)
        writeInt(interactionCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalStudyData> = object : Parcelable.Creator<PersonalStudyData> {
            override fun createFromParcel(source: Parcel): PersonalStudyData = PersonalStudyData(source)
            override fun newArray(size: Int): Array<PersonalStudyData?> = arrayOfNulls(size)
        }
    }
}
