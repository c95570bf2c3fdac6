package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * userPlanId may be absent, while statusInfo is always present.
 */
data class GenerateUserPlanResponse(
    @SerializedName("user_plan_id")
    val userPlanId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GenerateUserPlanResponse> {
        override fun createFromParcel(parcel: Parcel): GenerateUserPlanResponse = GenerateUserPlanResponse(parcel)
        override fun newArray(size: Int): Array<GenerateUserPlanResponse?> = arrayOfNulls(size)
    }
    /**
     * Reads the userPlanId flag and value first, then StatusInfo's own data. This is the same
     * order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        userPlanId = if (parcel.readInt() != 0) parcel.readLong() else null,
        statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
    )
    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int = 0
    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 1 plus the id, or a flag of 0 alone, keeps null distinct from any real id such
        // as 0.
        if (userPlanId != null) {
            dest.writeInt(1)
            dest.writeLong(userPlanId)
        } else {
            dest.writeInt(0)
        }
        statusInfo.writeToParcel(dest, 0)
    }
}
