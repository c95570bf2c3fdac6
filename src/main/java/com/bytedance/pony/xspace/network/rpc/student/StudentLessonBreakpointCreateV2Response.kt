/*
 * Holds a response made of a single StatusInfo, which Gson reads from the JSON key status_info and
 * which moves between Android components as a Parcelable. Its parcel form is just StatusInfo's own
 * encoding. writeToParcel delegates to that type, and CREATOR reads it back through
 * StatusInfo.CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointCreateV2Response(@SerializedName("status_info") val statusInfo: StatusInfo) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nothing else is written, so the bytes read in createFromParcel are exactly those
        // StatusInfo writes here; the flags argument is not passed on.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointCreateV2Response> = object : Parcelable.Creator<StudentLessonBreakpointCreateV2Response> {
            override fun createFromParcel(`in`: Parcel): StudentLessonBreakpointCreateV2Response {
                return StudentLessonBreakpointCreateV2Response(StatusInfo.CREATOR.createFromParcel(`in`))
            }

            override fun newArray(size: Int): Array<StudentLessonBreakpointCreateV2Response?> {
                return arrayOfNulls(size)
            }
        }
    }
}
