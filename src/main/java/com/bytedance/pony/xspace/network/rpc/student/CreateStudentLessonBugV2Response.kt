/*
 * Response to the bug-report call, carrying only the status info. Its Parcelable form hands all
 * reading and writing to StatusInfo, so the parcel layout is exactly StatusInfo's own.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateStudentLessonBugV2Response(
    /** 状态信息 */
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CreateStudentLessonBugV2Response> {
        override fun createFromParcel(parcel: Parcel): CreateStudentLessonBugV2Response {
            return CreateStudentLessonBugV2Response(
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CreateStudentLessonBugV2Response?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel body is only StatusInfo's layout, which createFromParcel above reads back
        // through StatusInfo.CREATOR.
        statusInfo.writeToParcel(dest, 0)
    }

}
