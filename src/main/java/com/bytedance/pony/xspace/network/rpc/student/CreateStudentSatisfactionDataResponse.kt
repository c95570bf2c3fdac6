/*
 * Carries the reply to a student satisfaction submission: Gson fills it from JSON using the
 * serialized names, and it travels between Android components as a Parcel. writeToParcel and
 * CREATOR.createFromParcel must stay in step, with the nullable flag first and the nested
 * StatusInfo after it, so any new or reordered field has to change both.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateStudentSatisfactionDataResponse(
    @SerializedName("need_adjustment")
    val needAdjustment: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag first, then the value itself when present
        if (needAdjustment != null) {
            parcel.writeInt(1)
            // Example: true writes 1 then 1, false writes 1 then 0, and null writes a single 0.
            parcel.writeInt(if (needAdjustment) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateStudentSatisfactionDataResponse> = object : Parcelable.Creator<CreateStudentSatisfactionDataResponse> {
            // Reads the presence int, and reads the value int only when the presence int is
            // nonzero; otherwise the field is null.
            override fun createFromParcel(parcel: Parcel): CreateStudentSatisfactionDataResponse = CreateStudentSatisfactionDataResponse(
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                StatusInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<CreateStudentSatisfactionDataResponse?> = arrayOfNulls(size)
        }

    }
}
