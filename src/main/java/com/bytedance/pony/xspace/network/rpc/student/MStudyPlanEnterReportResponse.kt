/*
 * Holds a list of user plan ids and a status block for a response, stored in the parcel as a
 * count, one long per id, then the StatusInfo.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MStudyPlanEnterReportResponse(
    @SerializedName("user_plan_ids")
    val userPlanIds: List<Long>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        userPlanIds.let { userPlanIds ->
            writeInt(userPlanIds.size)
            userPlanIds.forEach { item ->
                writeLong(item)
            }
        }
        // StatusInfo follows the id list, so the reader must finish the loop before reading it;
        // adding a field between them on only one side would shift every later read.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MStudyPlanEnterReportResponse> = Creator()
    }

    class Creator : Parcelable.Creator<MStudyPlanEnterReportResponse> {
        override fun createFromParcel(parcel: Parcel): MStudyPlanEnterReportResponse {
            // For ids [3, 4, 7] the parcel holds 3 and then three longs; the third long read
            // becomes the last element, and the data after it goes to StatusInfo.
            val size = parcel.readInt()
            val userPlanIds = ArrayList<Long>(size).apply {
                repeat(size) {
                    add(parcel.readLong())
                }
            }
            return MStudyPlanEnterReportResponse(
                userPlanIds = userPlanIds,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MStudyPlanEnterReportResponse?> = arrayOfNulls(size)
    }
}
