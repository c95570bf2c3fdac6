/*
 * Carries only the StatusInfo returned after adding a lesson, which Gson reads from status_info.
 * Parcelling goes through StatusInfo's own CREATOR and writeToParcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AddOneMoreLessonResponse(

        @SerializedName("status_info")
        val statusInfo: StatusInfo

):Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddOneMoreLessonResponse> {
            override fun createFromParcel(parcel: Parcel): AddOneMoreLessonResponse {
                return AddOneMoreLessonResponse(parcel)
            }

            override fun newArray(size: Int): Array<AddOneMoreLessonResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the StatusInfo from the current parcel position, matching writeToParcel, which writes
     * nothing but the StatusInfo's own fields.
     */
    private constructor(parcel: Parcel) : this(
        StatusInfo.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Passes 0 to StatusInfo instead of the incoming flags.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
