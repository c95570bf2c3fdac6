package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * 学生端tab资源
 */
@Keep
@Parcelize
data class TabResource(
    @SerializedName("resource_code")
    val resourceCode: String,
    @SerializedName("point")
    val point: Boolean?,
    @SerializedName("num")
    val num: Int?,
    @SerializedName("child_resources")
    val childResources: Map<String, TabResource>

) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val TabResource.Companion.CREATOR: Parcelable.Creator<TabResource>
    get() = parcelableCreator()
