package com.bytedance.pony.xspace.network.rpc.student

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Gson builds this class without its constructor, so a JSON key that is absent leaves a String
 * null and a number zero, despite the non-null types.
 */
@Parcelize
data class Meta(@SerializedName("height") val height: Long,
                @SerializedName("width") val width: Long,
                /** 格式 */
                @SerializedName("format") val format: String,
                /** 时间 */
                @SerializedName("duration") val duration: Double,
                @SerializedName("size") val size: Long,
                @SerializedName("bitrate") val bitrate: Long,
                /** 清晰度 */
                @SerializedName("definition") val definition: String,
                /** logo类型 */
                @SerializedName("logo_type") val logoType: String,
                @SerializedName("codec_type") val codecType: String) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val Meta.Companion.CREATOR: Parcelable.Creator<Meta>
    get() = parcelableCreator()
