/*
 * Returns an optional list of study plans with a required StatusInfo, which Gson deserializes and
 * which can be passed through an Android Parcel. The list is written as a presence flag, then a
 * count, then each StudyPlan through its own writeToParcel. The reader uses the count to rebuild
 * exactly that many elements before it reads StatusInfo.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.StudyPlan
import com.google.gson.annotations.SerializedName

data class GetStudyPlanConfigResponse(
    @SerializedName("study_plan")
    val studyPlan: List<StudyPlan>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1, 0 and comes back as an empty list, not null.
        parcel.writeInt(if (studyPlan == null) 0 else 1)
        studyPlan?.let {
            parcel.writeInt(it.size)
            it.forEach { it.writeToParcel(parcel, 0) }
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetStudyPlanConfigResponse> {
        override fun createFromParcel(parcel: Parcel): GetStudyPlanConfigResponse {
            return GetStudyPlanConfigResponse(
                studyPlan = if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    MutableList(count) { StudyPlan.CREATOR.createFromParcel(parcel) }
                } else null,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetStudyPlanConfigResponse?> {
            return arrayOfNulls(size)
        }
    }
}
