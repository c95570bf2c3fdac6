/*
 * Carries the lesson type preference config, a preview flag and the status info from the server,
 * mapped by Gson names. It is parcelled in a fixed order of config, flag, then status, and
 * createFromParcel reads that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.LessonTypePrefer
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetLessonTypePreferConfigResponse(
    @SerializedName("lesson_type_prefer_config")
    val lessonTypePreferConfig: LessonTypePrefer,
    @SerializedName("preview")
    val preview: Boolean,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            lessonTypePreferConfig.writeToParcel(this,0)
            // The flag is stored as an int, 1 for true and 0 for false; the reader treats any
            // non-zero value as true.
            writeInt(if (preview) 1 else 0)
            statusInfo.writeToParcel(this,0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GetLessonTypePreferConfigResponse> {
        /**
         * Must read in the same order as writeToParcel; a mismatch shifts every later read onto
         * the wrong bytes.
         */
        override fun createFromParcel(parcel: Parcel): GetLessonTypePreferConfigResponse =
            GetLessonTypePreferConfigResponse(
                LessonTypePrefer.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                StatusInfo.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<GetLessonTypePreferConfigResponse?> =
            arrayOfNulls(size)
    }
}
