package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * buttonType is read through EnumIntSerializer, not Gson's name matching. It is nullable, so an
 * absent type gives null.
 */
@Parcelize
data class PopWindowButton(
    @SerializedName("button_type")
    @JsonAdapter(EnumIntSerializer::class)
    val buttonType: PopWindowButtonType?,
    @SerializedName("message")
    val message: String,
    @SerializedName("is_highlight")
    val isHighlight: Boolean
) : Parcelable
