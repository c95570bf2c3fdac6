/*
 * Holds one video's id, addresses, title, type, set id, location, tag and extra data, read from
 * JSON by Gson and carried through an Android Parcel. Strings are written directly. videoType,
 * subItemId and location each get an int flag first, 1 when present and 0 when absent, and the
 * value follows only after a 1. The constructor must read in exactly that order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * JSON keys mix styles: video_id and play_url are snake case while the rest are capitalized, such
 * as CoverUrl, so a payload that sends cover_url leaves coverUrl null.
 */
data class QVideo(
    /**
     * 视频id
     */
    @SerializedName("video_id") val videoId: String?,

    /**
     * 视频播放地址
     */
    @SerializedName("play_url") val playUrl: String?,

    /**
     * 封面地址
     */
    @SerializedName("CoverUrl") val coverUrl: String?,

    /**
     * 视频标题
     */
    @SerializedName("Title") val title: String?,

    /**
     * 视频类型
     */
    @SerializedName("VideoType") val videoType: Int?,

    /**
     * 视频所属集id
     */
    @SerializedName("SubItemId") val subItemId: Long?,

    /**
     * 视频位置配置
     */
    @SerializedName("Location") val location: Location?,

    /**
     * 视频标签
     */
    @SerializedName("TagName") val tagName: String?,

    /**
     * 自定义视频类型
     */
    @SerializedName("CustomType") val customType: String?,

    /**
     * 视频附加数据
     */
    @SerializedName("Extra") val extra: String?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<QVideo> {
        override fun createFromParcel(parcel: Parcel): QVideo = QVideo(parcel)
        override fun newArray(size: Int): Array<QVideo?> = arrayOfNulls(size)
    }

    /**
     * Reads in writeToParcel's order. For example, videoType null with subItemId 7 reads int 0,
     * then int 1 and long 7.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() != 0) parcel.readInt() else null,
        if(parcel.readInt() != 0) parcel.readLong() else null,
        if(parcel.readInt() != 0) Location.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(videoId)
            writeString(playUrl)
            writeString(coverUrl)
            writeString(title)
            if(videoType != null) {
                writeInt(1)
                writeInt(videoType)
            }
            else {
                writeInt(0)
            }
            if(subItemId != null) {
                writeInt(1)
                writeLong(subItemId)
            }
            else {
                writeInt(0)
            }
            // Location must read back exactly what its writeToParcel writes, or tagName,
            // customType and extra are taken from shifted bytes.
            if(location != null) {
                writeInt(1)
                location.writeToParcel(parcel, 0)
            }
            else {
                writeInt(0)
            }
            writeString(tagName)
            writeString(customType)
            writeString(extra)
        }
    }
}
