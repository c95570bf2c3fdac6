/*
 * Holds one specification of a SKU, read by Gson from snake_case JSON keys and passable between
 * Android components as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SkuSpecInfo(

    @SerializedName("spec_id")
    val specId: Long,

    @SerializedName("spec_name")
    val specName: String,

    @SerializedName("sub_spec_info")
    val subSpecInfo: SubSpecInfo,

    @SerializedName("is_primary")
    val isPrimary: Boolean?
) : Parcelable
