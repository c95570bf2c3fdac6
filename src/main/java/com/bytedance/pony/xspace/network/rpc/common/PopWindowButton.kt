package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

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
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val PopWindowButton.Companion.CREATOR: Parcelable.Creator<PopWindowButton>
    get() = parcelableCreator()
