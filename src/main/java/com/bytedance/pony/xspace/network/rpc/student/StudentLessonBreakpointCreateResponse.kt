/*
 * Response wrapper that holds only a StatusInfo, read from the "status_info" JSON key and parceled
 * through StatusInfo's own layout.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointCreateResponse(
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The incoming flags are not forwarded; StatusInfo always receives 0 here.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StudentLessonBreakpointCreateResponse> {
        override fun createFromParcel(parcel: Parcel): StudentLessonBreakpointCreateResponse {
            return StudentLessonBreakpointCreateResponse(parcel)
        }

        override fun newArray(size: Int): Array<StudentLessonBreakpointCreateResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointCreateResponse> = Creator()
    }
}
