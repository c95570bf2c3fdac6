/*
 * Describes a request to adjust a student's plan by plan id and optional subject. For JSON, Gson
 * writes the subject through EnumIntSerializer; in the Parcel form the subject is stored by enum
 * name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdjustStudentPlanRequest(@SerializedName("user_plan_id") val userPlanId: Long,
                                    @SerializedName("subject_id")
                                    @JsonAdapter(EnumIntSerializer::class) val subjectId: Subject?) :
        Parcelable {
    /**
     * A zero flag yields a null subject without reading further. Any other flag reads the name and
     * resolves it with Subject.valueOf, which throws if the name matches no constant.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt().let { if (it == 0) null else Subject.valueOf(parcel.readString()!!) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
        if (subjectId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(subjectId.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdjustStudentPlanRequest> {
        override fun createFromParcel(parcel: Parcel): AdjustStudentPlanRequest {
            return AdjustStudentPlanRequest(parcel)
        }

        override fun newArray(size: Int): Array<AdjustStudentPlanRequest?> {
            return arrayOfNulls(size)
        }
    }
}
