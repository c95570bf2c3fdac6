/*
 * Holds one reviewed slice's title, content, material type and optional display code, read from
 * JSON by Gson and passed between Android components as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CQCReviewDetail(
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("material_type") @JsonAdapter(EnumIntSerializer::class) val materialType: MaterialType?,
    @SerializedName("display_code") val displayCode: String?,
) : Parcelable
