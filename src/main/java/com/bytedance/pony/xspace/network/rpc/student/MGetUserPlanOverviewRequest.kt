/*
 * Wraps a list of record ids for a request, which Gson maps through the record_ids name and the
 * parcel stores as a count followed by one long per id.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class MGetUserPlanOverviewRequest(
    @SerializedName("record_ids")
    val recordIds: List<Long>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        recordIds.let { recordIds ->
            writeInt(recordIds.size)
            recordIds.forEach { item ->
                writeLong(item)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MGetUserPlanOverviewRequest> = Creator()
    }

    class Creator : Parcelable.Creator<MGetUserPlanOverviewRequest> {
        override fun createFromParcel(parcel: Parcel): MGetUserPlanOverviewRequest {
            // The count read here must be the one writeToParcel put first; with ids [5, 9] the
            // parcel holds 2, 5, 9, and the loop reads two longs back in list order.
            val size = parcel.readInt()
            val recordIds = ArrayList<Long>(size).apply {
                repeat(size) {
                    add(parcel.readLong())
                }
            }
            return MGetUserPlanOverviewRequest(recordIds = recordIds)
        }

        override fun newArray(size: Int): Array<MGetUserPlanOverviewRequest?> = arrayOfNulls(size)
    }
}
