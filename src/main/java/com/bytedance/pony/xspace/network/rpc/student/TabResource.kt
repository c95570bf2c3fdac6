package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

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

) : Parcelable
