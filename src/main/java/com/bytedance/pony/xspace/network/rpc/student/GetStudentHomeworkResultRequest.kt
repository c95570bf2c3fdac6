/*
 * Carries only the homework id for a result request. Gson maps it to homework_id, and in a parcel
 * it is a single long written by writeToParcel and read back by CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetStudentHomeworkResultRequest(
    @SerializedName("homework_id")
    val homeworkId: Long,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(homeworkId)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetStudentHomeworkResultRequest> {
            // This reads the one long that writeToParcel wrote, so both sides must change together
            // if a field is added.
            override fun createFromParcel(parcel: Parcel): GetStudentHomeworkResultRequest {
                val homeworkId = parcel.readLong()
                return GetStudentHomeworkResultRequest(homeworkId)
            }

            override fun newArray(size: Int): Array<GetStudentHomeworkResultRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
