/*
 * Holds the lesson-confirmation reply: a nullable user plan id and a StatusInfo, named for Gson
 * and parcelled in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ConfirmLessonsResponse(
    @SerializedName("user_plan_id") val userPlanId: Long?,
    @SerializedName("status_info") val statusInfo: StatusInfo,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag comes before the id, so a null plan id costs one int, and the reader
        // skips readLong when the flag is 0.
        if (userPlanId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userPlanId)
        } else {
            parcel.writeInt(0)
        }
        // StatusInfo writes its own fields inline here, and createFromParcel reads them back at
        // the same position through StatusInfo.CREATOR.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfirmLessonsResponse> {
            override fun createFromParcel(parcel: Parcel): ConfirmLessonsResponse {
                return ConfirmLessonsResponse(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    StatusInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ConfirmLessonsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
