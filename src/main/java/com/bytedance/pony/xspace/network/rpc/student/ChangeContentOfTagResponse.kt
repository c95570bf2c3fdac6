/*
 * Wraps the StatusInfo returned for a tag content change, read from the status_info JSON key.
 * Parcelling is handed wholly to StatusInfo.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 *  修改标签内容响应
 *
 */
data class ChangeContentOfTagResponse(
                //状态
        @SerializedName("status_info")
        val statusInfo: StatusInfo
        ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        statusInfo.writeToParcel(out,0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeContentOfTagResponse> = object :
                Parcelable.Creator<ChangeContentOfTagResponse> {
            override fun createFromParcel(`in`: Parcel): ChangeContentOfTagResponse {
                // Because writeToParcel adds nothing before StatusInfo's own data, StatusInfo's
                // CREATOR can read from the current Parcel position directly. Adding a field would
                // require writing and reading it on both sides in the same order.
                return ChangeContentOfTagResponse(StatusInfo.CREATOR.createFromParcel(`in`))
            }

            override fun newArray(size: Int): Array<ChangeContentOfTagResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
