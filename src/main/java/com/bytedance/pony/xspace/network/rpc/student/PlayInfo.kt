/*
 * Bundles a video's id, poster, thumbnail list, keyed video infos and model string, filled from
 * JSON by Gson and sent through Parcels. Each collection is flattened as a count and then that
 * many entries, and each entry is handed to the element type's own parceling. The creator rebuilds
 * the fields in the same order, so any change to writeToParcel must be mirrored in
 * createFromParcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlayInfo(
    @SerializedName(value = "video_id")
    val videoId: String,
    @SerializedName(value = "poster_url")
    val posterUrl: String,
    @SerializedName(value = "big_thumbs")
    val bigThumbs: List<BigThumb>,
    @SerializedName(value = "video_infos")
    val videoInfos: Map<String, VideoInfo>,
    @SerializedName(value = "video_model")
    val videoModel: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlayInfo> {
        override fun createFromParcel(parcel: Parcel): PlayInfo {
            return PlayInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<BigThumb>().apply {
                    // Reads the count written by writeToParcel, then that many thumbs; a count of
                    // 0 gives an empty list.
                    repeat(parcel.readInt()) {
                        add(BigThumb.createFromParcel(parcel))
                    }
                },
                LinkedHashMap<String, VideoInfo>().apply {
                    // LinkedHashMap keeps entries in the order they were read, which matches the
                    // order the writer iterated the map.
                    repeat(parcel.readInt()) {
                        put(parcel.readString()!!, VideoInfo.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PlayInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(posterUrl)
        parcel.writeInt(bigThumbs.size)
        bigThumbs.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(videoInfos.size)
        // Each entry writes its key before its value, matching the put(key, value) read order.
        videoInfos.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, 0)
        }
        parcel.writeString(videoModel)
    }
}
