/*
 * Carries an optional user plan id and a required StatusInfo. In a Parcel the id goes first behind
 * a presence flag, followed by the StatusInfo's own bytes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class UserPlanConfirmResponse(
    @SerializedName("user_plan_id")
    val userPlanId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel,flags:Int) {
        // For an id such as 42 this writes 1 and then the long; for null it writes only 0. The
        // reader uses the flag to know whether a long follows.
        if (userPlanId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userPlanId)
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserPlanConfirmResponse> {
            // Reads the flag and reads the long only when the flag is nonzero, which leaves the
            // parcel positioned at the StatusInfo data.
            override fun createFromParcel(parcel: Parcel) = UserPlanConfirmResponse(
                userPlanId = if(parcel.readInt() == 0) null else  parcel.readLong(), 
                                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int) = arrayOfNulls<UserPlanConfirmResponse?>(size)
        }
    }
}
