/*
 * Holds a task id and an optional list of keys. Gson maps them to and from JSON by their
 * serialized names, and Android passes them around as a Parcelable. writeToParcel writes the id
 * and then the key list, and Creator.createFromParcel reads them back in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 获取视频内容请求参数
 */
data class QaTaskVideoListRequest(
    @SerializedName("task_id") val taskId: Long,
    @SerializedName("tos_keys") val tosKeys: List<String>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QaTaskVideoListRequest> = Creator()
    }

    class Creator : Parcelable.Creator<QaTaskVideoListRequest> {
        override fun createFromParcel(parcel: Parcel): QaTaskVideoListRequest {
            // Reads must mirror writeToParcel, with the long first and then the string list;
            // createStringArrayList gives null when a null list was written, so a null tosKeys
            // stays null after the round trip.
            return QaTaskVideoListRequest(
                parcel.readLong(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<QaTaskVideoListRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(taskId)
        parcel.writeStringList(tosKeys)
    }
}
