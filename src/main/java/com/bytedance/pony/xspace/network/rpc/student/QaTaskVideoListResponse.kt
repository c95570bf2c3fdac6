/*
 * Carries the list of play infos and the status block returned for a video list request, mapped to
 * JSON by Gson and made Parcelable by hand. The parcel layout is a count, then each PlayInfo
 * written by its own writeToParcel, then the StatusInfo. Creator reads the same layout back by
 * handing each part to the nested type's CREATOR, so each nested type's write and read orders must
 * also match.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 获取视频内容返回值
 */
data class QaTaskVideoListResponse(
    @SerializedName("video_infos") val videoInfos: List<PlayInfo>,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QaTaskVideoListResponse> = Creator()
    }

    class Creator : Parcelable.Creator<QaTaskVideoListResponse> {
        override fun createFromParcel(parcel: Parcel): QaTaskVideoListResponse {
            // The leading count says how many PlayInfo records follow; for example, 2 means two
            // PlayInfo reads happen before the StatusInfo is read.
            val videoInfosSize = parcel.readInt()
            val videoInfos = ArrayList<PlayInfo>(videoInfosSize)
            for (i in 0 until videoInfosSize) {
                videoInfos.add(PlayInfo.CREATOR.createFromParcel(parcel))
            }
            val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            return QaTaskVideoListResponse(videoInfos, statusInfo)
        }

        override fun newArray(size: Int): Array<QaTaskVideoListResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the size before the elements lets createFromParcel pre-size its list and know
        // where the StatusInfo begins.
        parcel.writeInt(videoInfos.size)
        videoInfos.forEach {
            it.writeToParcel(parcel, 0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }
}
