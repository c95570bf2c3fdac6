/*
 * Wraps the StatusInfo returned when lesson feedback is created, read from the status_info JSON
 * key, and makes it Parcelable by delegating entirely to StatusInfo's own parceling.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * <p>
 * create feedback
 * <p>
 */
data class CreateStudentLessonFeedbackResponse(
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
            StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes StatusInfo with flags 0, and the constructor reads it back through
     * StatusInfo.CREATOR, so the layout is whatever StatusInfo defines.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<CreateStudentLessonFeedbackResponse> {
        override fun createFromParcel(parcel: Parcel): CreateStudentLessonFeedbackResponse {
            return CreateStudentLessonFeedbackResponse(parcel)
        }

        override fun newArray(size: Int): Array<CreateStudentLessonFeedbackResponse?> {
            return arrayOfNulls(size)
        }
    }
}
