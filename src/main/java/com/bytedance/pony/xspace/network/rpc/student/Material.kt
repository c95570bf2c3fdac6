package com.bytedance.pony.xspace.network.rpc.student

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Gson matches the snake_case keys in SerializedName, so renaming properties keeps the JSON.
 */
@Parcelize
data class Material(@SerializedName("video_id") val videoId: String, @SerializedName("poster_url") val posterUrl: String) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val Material.Companion.CREATOR: Parcelable.Creator<Material>
    get() = parcelableCreator()
