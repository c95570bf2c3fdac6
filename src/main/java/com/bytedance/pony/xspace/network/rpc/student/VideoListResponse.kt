/*
 * Response carrying a list of PlayInfo entries plus a StatusInfo. When it goes into a Parcel, the
 * list is written as a count followed by each entry's own fields in order. Then the status is
 * written.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class VideoListResponse(
    @SerializedName("video_infos")
    val videoInfos: List<PlayInfo>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { count ->
            ArrayList<PlayInfo>(count).apply {
                // Reads exactly count PlayInfo records. For example, a written size of 2 gives two
                // createFromParcel calls, and then StatusInfo starts at the next byte. A count of
                // 0 gives an empty list.
                repeat(count) { add(PlayInfo.CREATOR.createFromParcel(parcel)) }
            }
        },
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size prefix must come before the entries, so that the reader knows how many entries
        // to read before it reaches statusInfo.
        parcel.writeInt(videoInfos.size)
        videoInfos.forEach { it.writeToParcel(parcel, 0) }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoListResponse> {
        override fun createFromParcel(parcel: Parcel): VideoListResponse {
            return VideoListResponse(parcel)
        }

        override fun newArray(size: Int): Array<VideoListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
