package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * Gson can leave skuSpecInfo null despite its non-null type when the key is absent.
 */
@Parcelize
data class SkuWithSpec(

    @SerializedName("sku_info")
    val skuInfo: ISkuInfo,

    @SerializedName("sku_spec_info")
    val skuSpecInfo: List<SkuSpecInfo>
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val SkuWithSpec.Companion.CREATOR: Parcelable.Creator<SkuWithSpec>
    get() = parcelableCreator()
