package com.bytedance.pony.xspace.network.rpc.student

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Gson fills absent keys with null, even for non-null Kotlin types such as cover.
 */
@Parcelize
data class MapPackage(
    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("cover")
    val cover: String,

    @SerializedName("unlock")
    val unlock: Boolean,

    @SerializedName("slices")
    val slices: List<MapSlice>
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val MapPackage.Companion.CREATOR: Parcelable.Creator<MapPackage>
    get() = parcelableCreator()
