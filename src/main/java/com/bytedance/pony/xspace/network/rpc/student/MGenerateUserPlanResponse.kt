/*
 * Carries the record ids and status of a plan-generation reply, with Gson names for JSON and a
 * hand-written Parcel layout for passing it between Android components. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order: a presence flag, then a count and
 * longs for the ids, then the StatusInfo bytes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class MGenerateUserPlanResponse(@SerializedName("record_ids") val recordIds: List<Long>?, @SerializedName("status_info") val statusInfo: StatusInfo) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 1 or 0 flag comes first so a null list and an empty list stay distinct; an empty list
        // writes 1, 0, while null writes just 0.
        if (recordIds != null) {
            dest.writeInt(1)
            dest.writeInt(recordIds.size)
            recordIds.forEach {
                dest.writeLong(it)
            }
        } else {
            dest.writeInt(0)
        }
        statusInfo.writeToParcel(dest, 0)
    }

    companion object CREATOR : Parcelable.Creator<MGenerateUserPlanResponse> {
        override fun createFromParcel(parcel: Parcel): MGenerateUserPlanResponse {
            var recordIds: ArrayList<Long>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                recordIds = arrayListOf<Long>().apply {
                    repeat(size) {
                        add(parcel.readLong())
                    }
                }
            }
            val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            return MGenerateUserPlanResponse(recordIds, statusInfo)
        }

        override fun newArray(size: Int): Array<MGenerateUserPlanResponse?> = arrayOfNulls(size)
    }
}
