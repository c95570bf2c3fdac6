/*
 * Holds one page of task-list results: an optional task list, pagination and whitelist flag, plus
 * a required status block. Each optional part is parceled behind an int presence flag. The list is
 * written as its count followed by each entry's fields inline, and the status goes last, so the
 * Parcel constructor must read in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Pagination
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class QaTaskListResponse(
    @SerializedName("tasks")
    val tasks: List<QaTaskListInfo>?,
    @SerializedName("pagination")
    val pagination: Pagination?,
    @SerializedName("in_white_list")
    val inWhiteList: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    /**
     * Rebuilds the nullable fields in writeToParcel's order; a 0 flag consumes nothing further.
     * StatusInfo is always read because it is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            val list = if (it != 0) {
                // Counts down from the written size; a two-task list reads 1, 2, then two
                // QaTaskListInfo blocks. A size of 0 gives an empty list, not null.
                var size = parcel.readInt()
                val resultList = ArrayList<QaTaskListInfo>(size)
                while (size != 0) {
                    resultList.add(QaTaskListInfo(parcel))
                    size--
                }
                resultList
            } else null
            list
        },
        parcel.readInt().let { if (it != 0) Pagination.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null },
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (tasks != null) {
            parcel.writeInt(1)
            // The size precedes the entries so the reader knows how many QaTaskListInfo blocks
            // follow, taken in list order.
            parcel.writeInt(tasks.size)
            tasks.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (pagination != null) {
            parcel.writeInt(1)
            pagination.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (inWhiteList != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (inWhiteList) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QaTaskListResponse> {
            override fun createFromParcel(parcel: Parcel): QaTaskListResponse {
                return QaTaskListResponse(parcel)
            }

            override fun newArray(size: Int): Array<QaTaskListResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
