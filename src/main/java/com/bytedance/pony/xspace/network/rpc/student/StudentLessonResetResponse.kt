/*
 * Wraps only the status info returned from a lesson reset, for Gson decoding and Parcelable
 * transfer. Its parcel form is exactly StatusInfo's own form, because writeToParcel delegates to
 * StatusInfo and the constructor reads through StatusInfo.CREATOR. Any change to StatusInfo's
 * layout therefore carries over here.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class StudentLessonResetResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    /**
     * The flags argument is not passed on; StatusInfo always receives 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonResetResponse> =
            object : Parcelable.Creator<StudentLessonResetResponse> {
                override fun createFromParcel(parcel: Parcel): StudentLessonResetResponse {
                    return StudentLessonResetResponse(parcel)
                }

                override fun newArray(size: Int): Array<StudentLessonResetResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
