package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * The parcel form of this response is exactly StatusInfo's own parcel form. No other bytes are
 * written.
 */
data class GenerateLessonScheduleManualResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GenerateLessonScheduleManualResponse> {
        override fun createFromParcel(parcel: Parcel): GenerateLessonScheduleManualResponse = GenerateLessonScheduleManualResponse(parcel)
        override fun newArray(size: Int): Array<GenerateLessonScheduleManualResponse?> = arrayOfNulls(size)
    }
    /**
     * statusInfo is non-null, so no presence flag precedes it. It reads exactly the data that
     * writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
    )
    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int = 0
    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // StatusInfo writes its own fields here. The constructor reads them back through
        // StatusInfo.CREATOR.
        statusInfo.writeToParcel(dest, 0)
    }
}
