package com.bytedance.pony.xspace.network.rpc.student

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * An absent components key leaves this list null, not empty.
 */
@Parcelize
data class MapSlice(
    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("components")
    val components: List<MapComponent>
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val MapSlice.Companion.CREATOR: Parcelable.Creator<MapSlice>
    get() = parcelableCreator()
