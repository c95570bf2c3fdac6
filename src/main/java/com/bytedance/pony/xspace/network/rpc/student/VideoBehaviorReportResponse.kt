/*
 * Carries the reply to a behavior report: an optional behavior id, an optional adjustment flag and
 * a required StatusInfo, mapped by Gson and able to travel in a Parcel. Both optional fields go in
 * as a presence flag and then a value. StatusInfo is written last with no flag, so the constructor
 * must read it last too.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class VideoBehaviorReportResponse(
    @SerializedName("behavior_id")
    val behaviorId: Long?,
    @SerializedName("need_adjustment")
    val needAdjustment: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) {
            // For needAdjustment = false the stream holds 1 and then 0; for null it holds only 0.
            parcel.readInt() != 0
        } else {
            null
        },
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (behaviorId != null) {
            parcel.writeInt(1)
            parcel.writeLong(behaviorId)
        } else {
            parcel.writeInt(0)
        }
        if (needAdjustment != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (needAdjustment == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // StatusInfo is non-null, so its own writer adds its fields here with no presence flag,
        // matching StatusInfo.CREATOR in the constructor.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoBehaviorReportResponse> {
        override fun createFromParcel(parcel: Parcel): VideoBehaviorReportResponse {
            return VideoBehaviorReportResponse(parcel)
        }

        override fun newArray(size: Int): Array<VideoBehaviorReportResponse?> {
            return arrayOfNulls(size)
        }
    }
}
