/*
 * Holds a list of play infos and a status info, and passes each element to its own Parcelable code
 * when parcelling. The list goes out as a count, then each item in order, then the status.
 * createFromParcel reads everything back in that same sequence.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class VideoListV2Response(
    @SerializedName("video_infos")
    val videoInfos: List<PlayInfo>,

    @SerializedName("status_info")
    val statusInfo: StatusInfo

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(videoInfos.size)
        videoInfos.forEach {
            it.writeToParcel(parcel, 0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<VideoListV2Response> {
        override fun createFromParcel(parcel: Parcel): VideoListV2Response {
            // The count read first says how many PlayInfo records to consume before the status
            // begins. A count of zero leaves the list empty.
            val count = parcel.readInt()
            val videoInfos = mutableListOf<PlayInfo>()
            repeat(count) {
                videoInfos.add(PlayInfo.CREATOR.createFromParcel(parcel))
            }
            return VideoListV2Response(
                videoInfos,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VideoListV2Response?> {
            return arrayOfNulls(size)
        }
    }
}
