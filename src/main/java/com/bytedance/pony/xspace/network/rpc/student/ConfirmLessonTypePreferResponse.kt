/*
 * Carries the reply to a lesson-type preference confirmation: an optional user plan id and a
 * required status info. The parcel holds a presence flag for the id, then the id if the flag is 1,
 * then the status info inline. Because statusInfo is non-null, it has no flag, and the reader
 * always consumes its data.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ConfirmLessonTypePreferResponse(@SerializedName("user_plan_id")
                                           val userPlanId: Long?,
                                           @SerializedName("status_info")
                                           val statusInfo: StatusInfo
) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 means null; a flag of 1 is followed by the long value.
        if(userPlanId    == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userPlanId)
        }
        // This field is written with no presence flag, so the reader must always parse a
        // StatusInfo here.
        statusInfo.writeToParcel(parcel, 0)
    }
    class Creator : Parcelable.Creator<ConfirmLessonTypePreferResponse> {
        /**
         * Reads the flag and optional long before the status info, matching the write order.
         */
        override fun createFromParcel(parcel: Parcel): ConfirmLessonTypePreferResponse = ConfirmLessonTypePreferResponse(
            if(parcel.readInt() == 0) null else parcel.readLong(),
            StatusInfo.CREATOR.createFromParcel(parcel)
            	)
        override fun newArray(size: Int): Array<ConfirmLessonTypePreferResponse?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmLessonTypePreferResponse> = Creator()
    }
}
