/*
 * Request for changing a lesson within a student plan, keyed by a required plan id and an optional
 * subject enum that JSON encodes through the EnumIntSerializer adapter. In the parcel the plan id
 * comes first with no flag, since it is a non-null Long. A 0/1 flag and the subject's enum name
 * follow. createFromParcel reads the values in that same order and rebuilds the enum with
 * Subject.valueOf.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudentPlanChangeLessonRequest(
        // 计划id
        @SerializedName("user_plan_id") val userPlanId: Long,
        // 学科id
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("subject_id") val subjectId: Subject?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
        // For example, userPlanId = 7 with a null subjectId writes 7 then 0; with a subject it
        // writes 7, 1 and the constant's name.
        if (subjectId != null) {
            parcel.writeInt(1)
            parcel.writeString(subjectId.name)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<GetStudentPlanChangeLessonRequest> {
        override fun createFromParcel(`in`: Parcel): GetStudentPlanChangeLessonRequest {
            // userPlanId must be read first because it was written first; valueOf throws
            // IllegalArgumentException when the stored name matches no Subject constant.
            return GetStudentPlanChangeLessonRequest(
                    userPlanId = `in`.readLong(),
                    subjectId = if (`in`.readInt() == 0) null else Subject.valueOf(`in`.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<GetStudentPlanChangeLessonRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStudentPlanChangeLessonRequest> = Creator()
    }
}
