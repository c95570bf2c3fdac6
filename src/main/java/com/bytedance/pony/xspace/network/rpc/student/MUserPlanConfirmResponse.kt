/*
 * Holds the reply to a user plan confirmation: a nullable list of plan ids and a StatusInfo,
 * filled from JSON by Gson through the serialized names and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must keep the same order: presence flag,
 * count, ids, then the status block.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class MUserPlanConfirmResponse(
    @SerializedName("user_plan_id")
    val userPlanId: List<Long>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 or 0 marks whether the list exists, so null survives the round trip; for
        // example [7, 9] is written as 1, 2, 7, 9, while null is written as just 0.
        userPlanId?.let { value ->
            parcel.writeInt(1)
            parcel.writeInt(value.size)
            value.forEach { parcel.writeLong(it) }
        } ?: parcel.writeInt(0)
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MUserPlanConfirmResponse> {
            override fun createFromParcel(parcel: Parcel) = MUserPlanConfirmResponse(
                userPlanId = if (parcel.readInt() != 0) {
                    ArrayList<Long>().also { list ->
                        for (i in 0 until parcel.readInt()) {
                            list.add(parcel.readLong())
                        }
                    }
                } else null,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<MUserPlanConfirmResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
