/*
 * Wraps a single StatusInfo under the JSON key status_info and moves it across an Android Parcel.
 * The parcel holds only StatusInfo's own fields, so these methods must stay in step with
 * StatusInfo's reader and writer.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateStudentBehaviorDataV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No header or field of its own is written, so flags are passed to StatusInfo as 0 instead
        // of being forwarded.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<CreateStudentBehaviorDataV2Response> {
        override fun createFromParcel(parcel: Parcel): CreateStudentBehaviorDataV2Response {
            // Reads through StatusInfo's creator, matching a write side that emitted nothing else.
            return CreateStudentBehaviorDataV2Response(StatusInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CreateStudentBehaviorDataV2Response?> {
            return arrayOfNulls(size)
        }
    }
}
