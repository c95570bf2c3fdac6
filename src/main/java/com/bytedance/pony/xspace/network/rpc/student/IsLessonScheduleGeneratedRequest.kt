/*
 * Wraps a user plan id in a request that Gson sends as user_plan_id and that the parcel form
 * stores as one long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IsLessonScheduleGeneratedRequest(
    @SerializedName("user_plan_id")
    val userPlanId: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IsLessonScheduleGeneratedRequest> {
            override fun createFromParcel(parcel: Parcel): IsLessonScheduleGeneratedRequest {
                return IsLessonScheduleGeneratedRequest(parcel.readLong())
            }

            override fun newArray(size: Int): Array<IsLessonScheduleGeneratedRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This long is the only value createFromParcel reads back, so the two methods must stay in
        // step.
        parcel.writeLong(userPlanId)
    }
}
