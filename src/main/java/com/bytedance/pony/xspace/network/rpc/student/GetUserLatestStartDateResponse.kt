/*
 * Carries the server's answer: an optional latest start time as a timestamp and a required status.
 * Its parcel form is a presence flag, then the long if present, followed by StatusInfo's own
 * parcel layout.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * 获取用户最新的开课时间
 */
data class GetUserLatestStartDateResponse(

    /** 最新开课时间，值为时间戳 */
    @SerializedName("latest_start_time")
    val latestStartTime: Long?,

    /** 状态信息 */
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag keeps a missing time distinct from a timestamp of 0.
        if (latestStartTime != null) {
            dest.writeInt(1)
            dest.writeLong(latestStartTime)
        } else {
            dest.writeInt(0)
        }
        // StatusInfo is written inline rather than as a nested Parcelable, so the reader must call
        // StatusInfo.CREATOR at this exact position.
        statusInfo.writeToParcel(dest, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetUserLatestStartDateResponse> {
        override fun createFromParcel(parcel: Parcel): GetUserLatestStartDateResponse {
            return GetUserLatestStartDateResponse(
                if (parcel.readInt() != 0) {
                    parcel.readLong()
                } else {
                    null
                },
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetUserLatestStartDateResponse?> {
            return arrayOfNulls(size)
        }
    }
}
