/*
 * Holds one page of fulfil records with pagination and status info, parsed from JSON through Gson
 * field names, and copies itself into an Android Parcel and back. writeToParcel and
 * CREATOR.createFromParcel share one fixed layout: a record-list flag, then the count and records,
 * then a pagination flag and pagination, then status info. Any change to one side must be mirrored
 * in the other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Pagination
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetFulfillRecordResponse(
        @SerializedName("record_list")
        val recordList: List<FulfillRecord>?,
        @SerializedName("pagination")
        val pagination: Pagination?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        recordList.let {
            if (it != null) {
                // The 1/0 flag lets the reader tell a null list from an empty one. Two records
                // write 1, 2, record, record, while null writes only 0.
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }
        pagination.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        // Status info is non-null, so it goes last with no flag.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetFulfillRecordResponse> {
        override fun createFromParcel(parcel: Parcel): GetFulfillRecordResponse {
            val recordList: List<FulfillRecord>?
            recordList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // For a size of 0 the range 1..0 is empty, which gives an empty list rather than
                // null.
                ArrayList<FulfillRecord>(size).apply {
                    (1..size).forEach {
                        add(FulfillRecord.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            val pagination = if (parcel.readInt() != 0) Pagination.CREATOR.createFromParcel(parcel) else null
            val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            return GetFulfillRecordResponse(recordList, pagination, statusInfo)
        }

        override fun newArray(size: Int): Array<GetFulfillRecordResponse?> {
            return arrayOfNulls(size)
        }
    }
}
