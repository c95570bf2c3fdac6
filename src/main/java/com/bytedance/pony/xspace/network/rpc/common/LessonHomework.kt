/*
 * Holds the two optional question ids of a lesson's homework and carries them through a Parcel.
 * For each id in order, subjective first, writeToParcel writes flag 1 followed by the long, or 0
 * alone when the id is null. createFromParcel reads each flag and consumes a long only when the
 * flag is nonzero, so both sides must keep the same order. For example, a null subjective id and
 * an objective id of 7 are written as 0, 1, 7.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LessonHomework (
    @SerializedName("subjective_question_id") val subjectiveQuestionId: Long?,
    @SerializedName("objective_question_id") val objectiveQuestionId: Long?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonHomework> = object : Parcelable.Creator<LessonHomework> {
            override fun createFromParcel(`in` : Parcel) : LessonHomework {
                return LessonHomework(
                    if (`in`.readInt() != 0) `in`.readLong() else null,
                    if (`in`.readInt() != 0) `in`.readLong() else null
                )
            }

            override fun newArray(size: Int): Array<LessonHomework?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        if(null != subjectiveQuestionId){
            destination.writeInt(1)
            destination.writeLong(subjectiveQuestionId)
        }else{
            destination.writeInt(0)
        }

        if(null != objectiveQuestionId){
            destination.writeInt(1)
            destination.writeLong(objectiveQuestionId)
        }else{
            destination.writeInt(0)
        }
    }
}
