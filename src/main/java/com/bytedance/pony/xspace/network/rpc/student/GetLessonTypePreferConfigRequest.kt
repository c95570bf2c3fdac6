/*
 * Wraps the user plan id sent to fetch a lesson type preference config, named user_plan_id for
 * Gson and parcelled as a single long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetLessonTypePreferConfigRequest(
    @SerializedName("user_plan_id")
    val userPlanId: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GetLessonTypePreferConfigRequest> {
        /**
         * Reads back the one long that writeToParcel wrote; the parcel carries nothing else for
         * this type.
         */
        override fun createFromParcel(parcel: Parcel): GetLessonTypePreferConfigRequest =
            GetLessonTypePreferConfigRequest(parcel.readLong())

        override fun newArray(size: Int): Array<GetLessonTypePreferConfigRequest?> =
            arrayOfNulls(size)
    }
}
