/*
 * Holds the result of creating a Q&A task: optional task and question ids plus a required
 * StatusInfo. It is read from JSON through the Gson key names and can be passed as a Parcelable.
 * Each nullable id is written as a 0/1 presence int followed by the long only when present.
 * StatusInfo is appended last through its own writer and read back through its CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateQaTaskResponse(
    @SerializedName("task_id") val taskId: Long?,
    @SerializedName("question_id") val questionId: Long?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id writes only the 0 flag, so the constructor skips readLong for it and the next
        // field starts right after the flag.
        parcel.writeInt(taskId?.let { 1 } ?: 0)
        taskId?.let { parcel.writeLong(taskId) }
        parcel.writeInt(questionId?.let { 1 } ?: 0)
        questionId?.let { parcel.writeLong(questionId) }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateQaTaskResponse> {
        override fun createFromParcel(parcel: Parcel): CreateQaTaskResponse {
            return CreateQaTaskResponse(parcel)
        }

        override fun newArray(size: Int): Array<CreateQaTaskResponse?> {
            return arrayOfNulls(size)
        }
    }
}
