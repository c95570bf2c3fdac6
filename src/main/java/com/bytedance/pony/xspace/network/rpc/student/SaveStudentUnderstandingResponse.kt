/*
 * Wraps the StatusInfo returned after saving a student's understanding, and hands its Parcel
 * layout wholly to StatusInfo.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 *
 * SaveStudentUnderstandingResponse
 * Student RPC Client 模型
 */
data class SaveStudentUnderstandingResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaveStudentUnderstandingResponse> = Creator()
    }

    class Creator : Parcelable.Creator<SaveStudentUnderstandingResponse> {
        override fun createFromParcel(parcel: Parcel): SaveStudentUnderstandingResponse {
            // Reads the status straight from this Parcel with StatusInfo's own Creator, so the
            // layout matches whatever StatusInfo.writeToParcel produced.
            return SaveStudentUnderstandingResponse(
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SaveStudentUnderstandingResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes nothing of its own: the Parcel contents are exactly the StatusInfo's, which
        // createFromParcel relies on.
        statusInfo.writeToParcel(parcel, 0)
    }
}
