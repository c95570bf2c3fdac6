/*
 * Holds a response saying whether a lesson schedule was generated, with an ok flag and status
 * info. In the parcel, each nullable Boolean is a presence int followed by 1 or 0 only when the
 * value is set.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class IsLessonScheduleGeneratedResponse(
    @SerializedName("generated")
    val generated: Boolean?,
    @SerializedName("ok")
    val ok: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IsLessonScheduleGeneratedResponse> {
            override fun createFromParcel(parcel: Parcel): IsLessonScheduleGeneratedResponse {
                // Reads generated first and ok second, matching the write order, so ints [1, 0, 0]
                // give generated=false and ok=null before the status info.
                return IsLessonScheduleGeneratedResponse(
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    StatusInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<IsLessonScheduleGeneratedResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (generated != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (generated) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (ok != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (ok) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Status info is written last, so it is read only after both flags have been consumed.
        statusInfo.writeToParcel(parcel, 0)
    }
}
