/*
 * Wraps a single StatusInfo under the JSON key status_info and moves it across an Android Parcel.
 * The parcel holds only StatusInfo's fields, so both methods depend on StatusInfo's own layout.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateStudentLessonBugResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes nothing before the nested StatusInfo, and passes flags as 0.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<CreateStudentLessonBugResponse> {
        override fun createFromParcel(parcel: Parcel): CreateStudentLessonBugResponse {
            // Reads through StatusInfo's creator because the write side emitted only its fields.
            return CreateStudentLessonBugResponse(StatusInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CreateStudentLessonBugResponse?> {
            return arrayOfNulls(size)
        }
    }
}
