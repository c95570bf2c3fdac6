/*
 * Holds the single task id sent to claim a coin task, serialized to JSON as "task_id" and to a
 * Parcel as one long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CoinCenterReceiveRequest(
    @SerializedName("task_id")
    val taskId: Long
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // taskId is a non-null Long, so it is written bare with no presence flag, and readLong
            // in createFromParcel reads it straight back.
            writeLong(taskId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinCenterReceiveRequest> {
        override fun createFromParcel(parcel: Parcel): CoinCenterReceiveRequest {
            return CoinCenterReceiveRequest(
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<CoinCenterReceiveRequest?> {
            return arrayOfNulls(size)
        }
    }
}
