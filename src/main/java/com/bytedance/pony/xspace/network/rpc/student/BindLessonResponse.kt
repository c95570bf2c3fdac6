/*
 * Wraps the StatusInfo returned for a bind request, read from the status_info JSON key. Parcelling
 * is handed entirely to StatusInfo's own writeToParcel and CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 *  绑定讲解详情响应
 *
 */
data class BindLessonResponse(
                 //状态
        @SerializedName("status_info")
        val statusInfo: StatusInfo
        ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        // Writes no fields of its own, so the parcel holds only StatusInfo's layout and CREATOR
        // can pass the Parcel straight to StatusInfo. The flag argument is not forwarded; 0 is
        // passed instead.
        statusInfo.writeToParcel(out,0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BindLessonResponse> = object :
                Parcelable.Creator<BindLessonResponse> {
            override fun createFromParcel(`in`: Parcel): BindLessonResponse {
                return BindLessonResponse(StatusInfo.CREATOR.createFromParcel(`in`))
            }

            override fun newArray(size: Int): Array<BindLessonResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
